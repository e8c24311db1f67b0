package com.ralnerel.swapps.launcherwear;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnerel.swapps.link.Adapters.LabelColorsAdapter;
import com.ralnerel.swapps.link.item.LauncherItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the label colours, each row previewing the edited item's label in that colour. A pick is
 * stored on the edited item, then "backfromlabelcolor" goes to the editors and the screen closes.
 */
public class SelectLabelColorActivity extends ListActivity {

    static Context appContext;
    String colorType;
    LauncherItem item;
    List colors = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        setContentView(R.layout.listview);

        colorType = getIntent().getStringExtra("colortype");

        // the item was stashed by the caller before this screen opened
        item = PrefsHelper.loadEditedItem(appContext);
        colors = new ArrayList(Arrays.asList(PrefsHelper.getIconColors()));

        setListAdapter(new LabelColorsAdapter(this, R.layout.row_list_tasks, colors, item.getLabel(appContext)));
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                item.setLabelColor((String) colors.get(position));
                PrefsHelper.setEditedIcon(appContext, item);
                PrefsHelper.sendLocalMessage(appContext, "SetPieFragment", "Message", "backfromlabelcolor", "id", PrefsHelper.getTimestamp());
                PrefsHelper.sendLocalMessage(appContext, "EditIconSetupActivity", "Message", "backfromlabelcolor");
                finish();
            }
        });
    }
}
