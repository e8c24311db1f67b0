/*
 * Edits how one launcher item looks and shows a live preview: its label text, label visibility,
 * haptic flag and colours. onCreate loads the item from PrefsHelper.loadEditedItem into the static
 * iconData. bindViews then fills the inputs from iconData and attaches listeners built around this
 * activity, and refreshPreview draws the icon and label. ColorResultReceiver handles local
 * "EditIconSetupActivity" broadcasts while the activity exists, and refreshPreview can be called
 * again to redraw after iconData changes.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ralnerel.swapps.link.item.LauncherItem;

import java.util.ArrayList;
import java.util.List;

public class EditIconSetupActivity extends Activity {
    static Context baseContext;
    /**
     * Static, so any newer instance's onCreate replaces the item for everything that reads this
     * field.
     */
    static LauncherItem iconData;
    static Context activity;
    SwitchButton labelSwitch, hapticSwitch;
    EditText labelInput;
    private ImageView resetButton, deleteButton, checkButton, colorIcon, lcolorView, lcolor2View;
    private ImageView iconView1, iconView2;
    private TextView labelPreview;
    private CardView colorButton;
    List items = new ArrayList();
    private RelativeLayout iconRow, labelRow, labelRow2;
    String logTag = "EditIconSetupActivity";



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        baseContext = getBaseContext();
        activity = this;

        // Loading base design from Xml resources.
        setContentView(R.layout.editicon_summary);

        // Must come before bindViews and refreshPreview, because both read iconData.
        iconData = PrefsHelper.loadEditedItem(baseContext);

        bindViews();
        refreshPreview();

        LocalBroadcastManager.getInstance(baseContext).registerReceiver(receiver, new IntentFilter("EditIconSetupActivity"));
    }

    final void refreshPreview(){

        // Updating the icon image in the view.
        Bitmap icon = iconData.getIcon(baseContext);

        // An item with no icon is shown with the "add" asset tinted "#000000".
        if(icon == null){
            icon = PrefsHelper.getColoredBitmap(baseContext, "add", "#000000");
        }

        iconView1.setImageBitmap(icon);
        // Both icon views show the same bitmap.
        iconView2.setImageBitmap(icon);

        // Setting the texts of the label views.
        PrefsHelper.log(baseContext, logTag, "itemIcon.getcolorlabelString()", iconData.getLabelColor());
        labelPreview.setText(iconData.getText());
        // The label text colour comes from the item's integer colour, while the string form of the
        // colour is only logged.
        labelPreview.setTextColor(iconData.getLabelColorInt());
        // Updating the visibility of the icon row.
        if (iconData.isShowText()) {
            iconRow.setVisibility(View.VISIBLE);
        } else {
            iconRow.setVisibility(View.GONE);
        }

    }


    /**
     * Reads iconData, so it may only run after iconData has been loaded.
     */
    private void bindViews() {

        /**
         * Getting the reference to the different views defined in the layout.
         */
        labelPreview = (TextView) findViewById(R.id.iconlabel);
        labelInput = (EditText) findViewById(R.id.label);
        labelInput.setText(iconData.getText());
        labelInput.addTextChangedListener(new LabelTextWatcher(this));
        colorButton = (CardView) findViewById(R.id.colorbutton);
        colorIcon = (ImageView) findViewById(R.id.color);
        labelSwitch = (SwitchButton) findViewById(R.id.switchlabel);
        labelSwitch.setChecked(iconData.isShowText());
        labelSwitch.setOnClickListener(new ToggleOptionOneClickListener(this));
        hapticSwitch = (SwitchButton) findViewById(R.id.switchhapticfeedback);
        hapticSwitch.setChecked(iconData.isHaptic());
        hapticSwitch.setOnClickListener(new ToggleOptionTwoClickListener(this));

        iconRow = (RelativeLayout) findViewById(R.id.ricon1);
        labelRow = (RelativeLayout) findViewById(R.id.rlabel);
        labelRow2 = (RelativeLayout) findViewById(R.id.rlabel2);

        // Locked items show the second label row instead of the first; exactly one of the two rows
        // is visible.
        if (iconData.isLocked()) {

            labelRow.setVisibility(View.GONE);
            labelRow2.setVisibility(View.VISIBLE);
        } else {

            labelRow.setVisibility(View.VISIBLE);
            labelRow2.setVisibility(View.GONE);
        }



        iconView1 = (ImageView) findViewById(R.id.icon1);
        iconView2 = (ImageView) findViewById(R.id.icon2);

        resetButton = (ImageView) findViewById(R.id.reset);
        resetButton.setOnClickListener(new ResetMessageClickListener(this));
        deleteButton = (ImageView) findViewById(R.id.delete);
        deleteButton.setOnClickListener(new FinishMessageClickListener(this));
        checkButton = (ImageView) findViewById(R.id.check);
        checkButton.setOnClickListener(new UpdateMessageClickListener(this));
        colorIcon = (ImageView) findViewById(R.id.color);
        colorIcon.setOnClickListener(new OpenIconColorListener(this));

        lcolorView = (ImageView) findViewById(R.id.lcolor);
        lcolorView.setOnClickListener(new LabelRowColorClickListener(this));

        lcolor2View = (ImageView) findViewById(R.id.lcolor2);
        lcolor2View.setOnClickListener(new LabelColorPickerClickListener(this));



        // The asset images are set after the click listeners have been attached; lcolor2View gets
        // no image here.
        resetButton.setImageBitmap(PrefsHelper.getAssetBitmap(baseContext, "reset"));
        deleteButton.setImageBitmap(PrefsHelper.getAssetBitmap(baseContext, "delete"));
        checkButton.setImageBitmap(PrefsHelper.getAssetBitmap(baseContext, "check"));
        colorIcon.setImageBitmap(PrefsHelper.getAssetBitmap(baseContext, "colorpng"));
        lcolorView.setImageBitmap(PrefsHelper.getAssetBitmap(baseContext, "colorpng"));

    }

    @Override
    public void onResume() {
        super.onResume();
        PrefsHelper.log(baseContext, logTag, "EditIconSetupActivity", "onResume");

    }




    @Override
    public void onDestroy() {
        super.onDestroy();

        // We are going to unregister the receivers
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(receiver);

    }


    private BroadcastReceiver receiver = new ColorResultReceiver(this);
}
