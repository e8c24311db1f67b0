/*
 * Edits a page set. The fragment loads set "1" through PrefsHelper, shows its background, face
 * image and background alpha, and lays its saved pages out in a ViewPager, while sub panels are
 * shown one at a time in subPanel in place of the pager. Icon selection, panel adds and removals,
 * and alpha changes are written back through the ItemPageSet and pushed with pushNewItemPageSet or
 * pushUpdate. Saving writes the serialized set into a timestamp-named folder, then walks a chain
 * of one-second delayed runnables that show each sub panel and pager page in turn, with
 * screenshotPath naming the file for each. The background pickers poll every half second behind a
 * wait dialog until the savedBackgrounds preference turns true or the time limit passes.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.kyleduo.switchbutton.SwitchButton;
import com.ralnerel.swapps.link.item.ItemPageSet;
import com.ralnerel.swapps.link.item.ItemPanel;
import com.ralnerel.swapps.link.item.LauncherItem;

import java.util.Iterator;
import java.util.List;

public class PanelSetEditFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {

    ImageView backgroundImage;
    ImageView faceImage;
    SeekBar alphaSeekBar;
    RelativeLayout subPanel, photoLayout, settingsPanel, iconSettingsPanel, blockLayout;
    PagerAdapter pagerAdapter;
    ViewPager pager;
    SparseArray<View> panelCache;
    /**
     * Set from savedItems.size() in onActivityCreated, before the WidgetPagerAdapter is built from
     * this fragment.
     */
    int pageCount;
    /**
     * savedItems are the pager pages from loadPageItems and panelItems the sub panels from
     * loadPanelItems, both read from the same panel ref list and handed to pageSet. Both are
     * reloaded in loadPageSet, and panelItems is also re-read from pageSet after an add or
     * removal.
     */
    List<ItemPanel> panelItems, savedItems;
    ItemPageSet pageSet;
    Context context, appContext;
    ItemPanel newPanel;
    View rootView;
    LauncherItem item;
    /**
     * selectedRef is the key of the panel in subPanel, or "" while the pager shows. screenshotPath
     * is the file the current capture step writes. savePath is the folder of the save in progress.
     */
    String selectedRef = "", refToUpdate, screenshotPath, savePath;
    private RelativeLayout iconRow;
    private ImageView exitView, labelColorView, deleteView, iconColorView, confirmView;
    EditText labelEdit;
    SwitchButton labelSwitch;

    /**
     * pendingPages counts sub panels still to capture. captureNextPanel reads index pendingPages -
     * 1, and CaptureScreenshotRunnable lowers it by one. alphaProgress is the last seek bar value
     * and is stored in pageSet only when a drag ends.
     */
    int alphaProgress, pendingPages, currentPage;
    Boolean screenshotPending = false;
    /**
     * Shared by the save, face source and wait dialogs. Each listener dismisses whatever dialog
     * holds at that moment.
     */
    MaterialDialog dialog;
    /**
     * savingInProgress is true while a background picker is polling, and it also stops the wait
     * start time from being overwritten. waitDialogShown says dialog currently holds the wait
     * dialog that must be dismissed.
     */
    Boolean savingInProgress = false;
    /**
     * Gates both seek bar callbacks. pageSet is still null until onActivityCreated, so early
     * events must not touch it.
     */
    Boolean ready = false;
    String logTag = "SetPieFragment";
    Boolean labelFocused = false;
    Boolean waitDialogShown = false;
    Boolean editMode = false;
    String lastId = "";

    /**
     * Registered in onActivityCreated and unregistered in onStop, both through LocalBroadcastManager on context, for
     * the action named by logTag.
     */
    private BroadcastReceiver refreshReceiver = new WidgetMessageReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.setpiefragment, container, false);
        context = getActivity();
        // Every MaterialDialog here is built on appContext, while preferences and activity
        // launches use context.
        appContext = PhoneActivity.activityContext;
        // Cleared here and again in onResume().
        PrefsHelper.putBoolean(context, "ShowSavePanelSetOn", false);


        subPanel = (RelativeLayout) rootView.findViewById(R.id.subpanel);
        RelativeLayout backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.backgroundrel);
        photoLayout = (RelativeLayout) rootView.findViewById(R.id.photo);
        settingsPanel = (RelativeLayout) rootView.findViewById(R.id.panelsettings);
        iconSettingsPanel = (RelativeLayout) rootView.findViewById(R.id.iconesettings);
        blockLayout = (RelativeLayout) rootView.findViewById(R.id.block);


        //Background
        backgroundImage = (ImageView) rootView.findViewById(R.id.backgroundimage);

        //Clock image
        faceImage = (ImageView) rootView.findViewById(R.id.faceimage);



        ImageView lineIcon = (ImageView) rootView.findViewById(R.id.lineicon);
        lineIcon.setImageBitmap(PrefsHelper.getAssetBitmap(context, "icone"));

        alphaSeekBar = (SeekBar) rootView.findViewById(R.id.alphavalue);
        alphaSeekBar.setOnSeekBarChangeListener(this);

        ImageView saveFileView = (ImageView) rootView.findViewById(R.id.savefile);
        final ImageView loadFileview = (ImageView) rootView.findViewById(R.id.load);

        saveFileView.setImageBitmap(PrefsHelper.getAssetBitmap(context, "savefile"));
        // The save listener also gets the load icon so it can make that icon visible once a save
        // starts.
        saveFileView.setOnClickListener(new SaveFileClickListener(this,loadFileview));

        loadFileview.setImageBitmap(PrefsHelper.getAssetBitmap(context, "openfile"));
        loadFileview.setOnClickListener(new ImageClickListener(this, loadFileview));



        //inite background
        backgroundImage.setVisibility(View.VISIBLE);
        // Alpha 00 makes this layout fully transparent, so only the images inside it show.
        backgroundLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));

        ImageView swappLabel = (ImageView) rootView.findViewById(R.id.swapppng);
        swappLabel.setImageBitmap(PrefsHelper.getAssetBitmap(context, "swapppng"));
        swappLabel.setOnClickListener(new PanelSetBackgroundClickListener(this));

        ImageView colorLabel = (ImageView) rootView.findViewById(R.id.colorpng);
        colorLabel.setImageBitmap(PrefsHelper.getAssetBitmap(context, "colorpng"));
        colorLabel.setOnClickListener(new PanelSetBackgroundColorClickListener(this));

        ImageView openFace = (ImageView) rootView.findViewById(R.id.clockface);
        Boolean canPreviewWatchmaker = PrefsHelper.folderExists(context, "BeautifulWatches/preview");
        Boolean canPreviewFacer = PrefsHelper.folderExists(context, "Facer");

        // The face button shows when either the BeautifulWatches preview folder or the Facer
        // folder exists. showFaceSourceDialog makes its own checks.
        Boolean canPreviewWatchFace = canPreviewWatchmaker | canPreviewFacer;
        if(canPreviewWatchFace) {
            openFace.setVisibility(View.VISIBLE);
            openFace.setImageBitmap(PrefsHelper.getAssetBitmap(context, "clockface"));
            openFace.setOnClickListener(new RefreshPanelClickListener(this));
        }
        else{
            openFace.setVisibility(View.GONE);
        }

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity();
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter(logTag));



        // The fragment always edits the set stored under ref "1".
        pageSet = PrefsHelper.loadItemPageSet(context, "1");

        PrefsHelper.log(context, logTag, "ItemPageSet.getalphabackground()",pageSet.getAlphaBackground());

        // Runs before ready is true: alphaProgress is set from the stored value there, and the
        // setProgress call inside it goes through onProgressChanged without changing it.
        updateBackground();


        ready = true;

        savedItems = PrefsHelper.loadPageItems(context,pageSet.getPanelsRefList());
        pageSet.setItemPanels(savedItems);

        panelItems = PrefsHelper.loadPanelItems(context, pageSet.getPanelsRefList());

        PrefsHelper.log(context,logTag,"subpanelsleft",panelItems.size());

        pageSet.setSubPanels(panelItems);

        panelCache = new SparseArray();
        pageCount = savedItems.size();
        pagerAdapter = new WidgetPagerAdapter(this);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The pager opens on page 1, the same page finishSave returns to before capturing.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(1);
        pager.setOnClickListener(this);
        pager.setTag(Integer.valueOf(5));
        pager.setOnPageChangeListener(new PagePageChangeListener(this));
    }

    /**
     * After this call, panelItems holds pageSet's sub panels without the removed one.
     */
    public void applyItem(LauncherItem selected) {
        // toPanelRef turns the item's ref into the key of its panel. The set is pushed after the
        // removal, so the devices see the set without that panel.
        String key = PrefsHelper.toPanelRef(selected.getRef());
        pageSet.removeItemPanel(context, key);
        pageSet.pushNewItemPageSet(context);
        panelItems = pageSet.getSubPanels();
    }

    public void addPanel(String sref) {
        // Logs the refs held before the add, to compare with the second loop after the set is
        // rebuilt.
        Iterator iterator = panelItems.iterator();
        while (iterator.hasNext()) {
            ItemPanel panel = (ItemPanel) iterator.next();
            PrefsHelper.log(context,logTag,"el.getref()",panel.getRef());
        }
        String key = PrefsHelper.toPanelRef(sref);
        PrefsHelper.log(context, logTag,"newpanelref",key);
        newPanel = new ItemPanel(context, key, true);
        pageSet.addItemPanel(context,newPanel);
        // The set is saved before it is pushed, and panelItems is then re-read from it so the new
        // panel is included.
        pageSet.saveItemPageSet(context);

        pageSet.pushNewItemPageSet(context);

        panelItems = pageSet.getSubPanels();
        Iterator pn = panelItems.iterator();
        while (pn.hasNext()) {
            ItemPanel panel = (ItemPanel) pn.next();
            PrefsHelper.log(context,logTag,"el.getref()2",panel.getRef());
        }



        // This passes the original sref, not the key, so the panel whose ref equals
        // getItemRef(sref) gets that icon selected.
        updatePanelRef(sref);

    }

    public void showPanel(String reference) {
        String key = PrefsHelper.toPanelRef(reference);
        PrefsHelper.log(context, logTag,"newpanelref",key);
        ItemPanel selectedPanel = null;
        // The loop has no break, so if two panels share a key the last one wins. selectedRef is
        // set even when nothing matches, and then the pager stays visible.
        for(Object itemPanelObj : panelItems){
            ItemPanel panel = (ItemPanel) itemPanelObj;
            if (panel.getRef().equals(key)) {
                selectedPanel = panel;
            }
        }
        if (selectedPanel != null) {
            subPanel.removeAllViews();
            subPanel.addView(selectedPanel.getView());
            subPanel.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
        }
        selectedRef = key;
    }

    /**
     * Same as showPanel, but the key is used as given. captureNextPanel calls this with a panel's
     * own ref.
     */
    public void showPanelRef(String key) {

        ItemPanel selectedPanel = null;
        for(Object itemPanelObj : panelItems){
            ItemPanel panel = (ItemPanel) itemPanelObj;
            if (panel.getRef().equals(key)) {
                selectedPanel = panel;
            }
        }
        if (selectedPanel != null) {
            subPanel.removeAllViews();
            subPanel.addView(selectedPanel.getView());
            subPanel.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
        }
        selectedRef = key;
    }

    public void hidePanel() {
        subPanel.removeAllViews();
        subPanel.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        selectedRef = "";
    }

    public void updatePanelRef(String sItem)
    {
        // First-page refs are looked up among the pager pages (savedItems), all others among the
        // sub panels. Only panels whose ref equals getItemRef(sItem) get selectIcon.
        if(PrefsHelper.isFirstPageRef(sItem))
        {
            for(Object itemPanelObj : savedItems ){
                ItemPanel panel = (ItemPanel) itemPanelObj;

                if (PrefsHelper.getItemRef(sItem).equals(panel.getRef())) {
                    panel.selectIcon(sItem);
                }
            }
        }
        else {
            for (Object itemPanelObj : panelItems) {
                ItemPanel panel = (ItemPanel) itemPanelObj;
                if (PrefsHelper.getItemRef(sItem).equals(panel.getRef())) {
                    panel.selectIcon(sItem);
                }
            }
        }
        // The pager is redrawn so the new icon selection shows on its pages.
        pagerAdapter.notifyDataSetChanged();
    }

    public void applyCurrentItem()
    {

        // item must be set before this call. It is saved before any panel selects it.
        PrefsHelper.saveLauncherItem(context,item);

        if(PrefsHelper.isFirstPageRef(item.getRef())) {
            // Unlike updatePanelRef, every panel in the chosen list receives selectIcon, with no
            // ref match.
            for(Object itemPanelObj : savedItems ){
                ItemPanel panel = (ItemPanel) itemPanelObj;
                panel.selectIcon(item.getRef());

            }
        }
        else {
            for(Object itemPanelObj : panelItems ){
                ItemPanel panel = (ItemPanel) itemPanelObj;
                panel.selectIcon(item.getRef());

            }
       }
        pagerAdapter.notifyDataSetChanged();
    }




    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves long clicks unconsumed.
        return false;

    }

    @Override
    public void onClick(View v) {
    }


    final void updateBackground(){

        faceImage.setImageBitmap(pageSet.getFaceBitmap(context));
        backgroundImage.setImageBitmap(pageSet.getBackgroundBitmap(context));
        // Maps the stored 0–100 alpha to 0–255. For example, 50 gives 127.5, cast to 127, and 100
        // gives 255.
        float value = (255.0f * (((float) pageSet.getAlphaBackground()) / 100.0f));
        backgroundImage.setImageAlpha((int) value);
        alphaProgress = pageSet.getAlphaBackground();
        alphaSeekBar.setProgress(pageSet.getAlphaBackground());
    }

    /**
     * Replaces the current set's data with a saved one, keeping the current ref. pageSetData holds
     * the text read from pagesetdata.txt, not a path.
     */
    public void loadPageSet(String saveSet){

        // The folder is savesPath + saveSet + "/", and pagesetdata.txt is the same file name
        // finishSave writes.
        String savesPath = context.getString(R.string.panelsetsavespath);


        String pageSetData= PrefsHelper.readFile(PhoneActivity.activityContext,savesPath + saveSet + "/", "pagesetdata.txt");

        // The new set keeps the current ref, so the loaded data replaces the set being edited
        // rather than adding one.
        pageSet = new ItemPageSet(context, pageSet.getRef(), pageSetData);

        pageSet.saveItemPageSet(context);

        PrefsHelper.log(context,logTag,"data","loadFile");

        savedItems = PrefsHelper.loadPageItems(context,pageSet.getPanelsRefList());
        panelItems = PrefsHelper.loadPanelItems(context, pageSet.getPanelsRefList());

        pageSet.setItemPanels(savedItems);

        pageSet.setSubPanels(panelItems);

        // ready is already true here, so setProgress inside updateBackground also passes through
        // onProgressChanged, with the same value.
        updateBackground();

        pagerAdapter.notifyDataSetChanged();


        // Sends "newItemPageSet/" + ref + ":" + the raw file text.
        PrefsHelper.sendMessage(context,"newItemPageSet/"+pageSet.getRef()+":"+pageSetData);

    }



    // screenshots the sub panels one by one, then the pager pages
    public void captureNextPanel(String mSaveRef){

        if(pendingPages > 0) {
            // Counts down, so panels are captured from the last index to the first. For example,
            // with 3 panels, indices 2, 1 and 0 are captured, then pendingPages is 0 and the pager
            // captures start.
            ItemPanel panel = panelItems.get(pendingPages - 1);
            showPanelRef(panel.getRef());
            // screenshotPath must be set before posting, because CaptureScreenshotRunnable reads
            // it from this fragment, not from its own fields.
            screenshotPath = mSaveRef+"/"+"screenshot_"+panel.getRef()+".png";
            PrefsHelper.log(context,logTag,"filename",screenshotPath);
            // The one-second delay lets the panel just added to subPanel be laid out before its
            // drawing cache is read.
            new Handler().postDelayed(new CaptureScreenshotRunnable(this, mSaveRef), 1000);
        }
        else{
            // The last sub panel is hidden so the pager is visible again before its pages are
            // captured.
            hidePanel();
            captureAfterDelay(mSaveRef);
        }
    }

    public void captureAfterDelay(String mSaveRef){

        new Handler().postDelayed(new ScreenshotCaptureStartRunnable(this,mSaveRef), 1000);

    }

public void savePageSet(){

    // The timestamp names a new save folder. It is unused when the user chooses update.
    String tempSaveRef = PrefsHelper.getTimestamp();
    String saveRef = getString(R.string.panelsetsavespath);
    // A set never saved before goes straight to finishSave, with the timestamp as both first and
    // last save. Otherwise the dialog lets the user rewrite the first save's folder or start a new
    // one.
    if(pageSet.getFirstSave().equals("")){
        savePath= saveRef+tempSaveRef;
        pageSet.setFirstSave(tempSaveRef);
        pageSet.setLastSave(tempSaveRef);
        finishSave();
    }
    else {
        dialog = new MaterialDialog(appContext).setTitle(R.string.savepanelsset).setMessage(R.string.savepanelssettip).setPositiveButton(R.string.update, new UpdateSaveClickListener(this,saveRef,tempSaveRef))
                .setNegativeButton(R.string.newone, new SaveAsNewClickListener(this,saveRef,tempSaveRef));
        dialog.show();
    }

}

public void finishSave(){
    blockLayout.setVisibility(View.VISIBLE);
    pager.setCurrentItem(1);
    // savePath must already be set by savePageSet or by one of the save dialog listeners.
    PrefsHelper.writeFile(context,pageSet.serializeWithPanels(context),"pagesetdata.txt",savePath);
    // With no sub panels, captureNextPanel goes straight to the pager captures.
    pendingPages = panelItems.size();
    captureNextPanel(savePath);
}



public void showEditPanel(){


    setEditMode(true);

    setupEditLayout();
}

void setEditMode(Boolean inEditMode)
{

    // Edit mode swaps the panel settings for the icon settings, and leaving it swaps them back.
    if(inEditMode){
        settingsPanel.setVisibility(View.GONE);
        iconSettingsPanel.setVisibility(View.VISIBLE);
    }
    else{
        settingsPanel.setVisibility(View.VISIBLE);
        iconSettingsPanel.setVisibility(View.GONE);

    }
    editMode = inEditMode;
}



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only previews the alpha while dragging. Nothing is stored until onStopTrackingTouch.
        if (ready) {
            alphaProgress = progress;
            float value = (255.0f * (((float) progress) / 100.0f));
            backgroundImage.setImageAlpha((int) value);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (ready) {
            float value = (255.0f * (((float) alphaProgress) / 100.0f));
            backgroundImage.setImageAlpha((int) value);
            // The alpha is stored, saved and pushed once per drag, at release.
            pageSet.setAlphaBackground(alphaProgress);
            pageSet.saveItemPageSet(context);
            pageSet.pushUpdate(context);
        }
    }

final void showFaceSourceDialog(){



        Boolean canPreviewWatchmaker = PrefsHelper.folderExists(context, "BeautifulWatches");
        Boolean canPreviewPicturemaker = PrefsHelper.folderExists(context, "BeautifulWatches/preview");
        Boolean canPreviewFacer = PrefsHelper.folderExists(context, "Facer");
        PrefsHelper.log(context,logTag,"BeautifulWatches",canPreviewWatchmaker);
        PrefsHelper.log(context,logTag,"BeautifulWatches/preview",canPreviewPicturemaker);
        PrefsHelper.log(context,logTag,"Facer",canPreviewFacer);

        // If both folders exist, a dialog asks which source to use. If only the preview folder
        // exists, a one-time watchmaker hint shows. If only Facer exists, a one-time Facer hint
        // shows. Both hints share the onfacesourcedialogshown flag, so after either is accepted
        // neither appears again and nothing opens. The BeautifulWatches check is only logged.
        Boolean canPreviewWatchFace = canPreviewPicturemaker & canPreviewFacer;

        if(canPreviewWatchFace) {

            dialog = new MaterialDialog(appContext).setTitle(R.string.selectsource).setMessage(R.string.selectsourcetip).setPositiveButton(R.string.watchmaker, new WatchmakerSourceClickListener(this))
                    .setNegativeButton(R.string.facer, new FacerSourceClickListener(this));
            dialog.show();
        }
        else if(canPreviewPicturemaker) {
            Boolean dialogShown = PrefsHelper.getBoolean(context, "onfacesourcedialogshown", false);
            if(!dialogShown) {
                dialog = new MaterialDialog(appContext).setTitle(R.string.facepreview).setMessage(R.string.facepreviewwatchmaker).setPositiveButton(R.string.ok, new WatchmakerOkClickListener(this));
                dialog.show();
            }
        }
        else {
            if(canPreviewFacer) {
                Boolean dialogShown = PrefsHelper.getBoolean(context,"onfacesourcedialogshown",false);
                if(!dialogShown) {
                    dialog = new MaterialDialog(appContext).setTitle(R.string.facepreview).setMessage(R.string.facepreviewfacer).setPositiveButton(R.string.ok, new FacerOkClickListener(this));
                    dialog.show();
                }
        }
        }

}

final void openBackgroundImagePicker(){

    Boolean savedBackgrounds = PrefsHelper.getBoolean(context, "savedBackgrounds", true);
    PrefsHelper.log(context, logTag, "startSwappBackgroundColor", savedBackgrounds);

    // The start time is recorded only when no wait is running. On the first call the elapsed time
    // is near zero, so a wait begins exactly when savedBackgrounds is false.
    if(!savingInProgress){
        PrefsHelper.putString(context,"messagesavingbackgroundtime", PrefsHelper.getTimestamp());
    }

    // A missing preference defaults to true, which counts as saved and means no wait.
    Boolean haveSavedBackgrounds = PrefsHelper.getBoolean(context, "savedBackgrounds", true);
    Boolean haveSendBackgrounds = haveSavedBackgrounds == false;

    Long elapsedTime = PrefsHelper.elapsedSince(PrefsHelper.getString(context,"messagesavingbackgroundtime","0"));

    Boolean waitMoreclock = elapsedTime < (180000) ;

    // wait while the backgrounds are not saved yet, for at most three minutes
    Boolean needWatch = haveSendBackgrounds & waitMoreclock;

    if(needWatch){
        if(!savingInProgress){
            dialog = new MaterialDialog(appContext).setTitle(R.string.pleasewait).setMessage(R.string.pleasewaittip);
            dialog.show();
            waitDialogShown = true;
            savingInProgress = true;
        }
        // The check runs again every 500 ms, re-reading the preference each time, while the start
        // time stays fixed.
        new Handler().postDelayed(new OpenBackgroundImageRunnable(this), 500);

    }
    else {

        // When the wait ends, whether saved or timed out, the flags are cleared and the wait
        // dialog is closed before the picker opens for this set.
        if(savingInProgress){

            savingInProgress = false;
            if(waitDialogShown){
                dialog.dismiss();
                waitDialogShown = false;
            }
        }

        PrefsHelper.launchActivity(context, SelectSwappBackgroundActivity.class, "ref", pageSet.getRef());
    }

}

final void openBackgroundColorPicker(){
    Boolean savedBackgrounds = PrefsHelper.getBoolean(context, "savedBackgrounds", true);
    PrefsHelper.log(context, logTag, "startSwappBackgroundColor", savedBackgrounds);

    // Same wait logic as openBackgroundImagePicker, and it shares savingInProgress and dialog with
    // it. Only the re-posted runnable and the activity launched differ.
    if(!savingInProgress){
        PrefsHelper.putString(context,"messagesavingbackgroundtime", PrefsHelper.getTimestamp());
    }

    Boolean haveSavedBackgrounds = PrefsHelper.getBoolean(context, "savedBackgrounds", true);
    Boolean haveSendBackgrounds = haveSavedBackgrounds == false;

    Long elapsedTime = PrefsHelper.elapsedSince(PrefsHelper.getString(context,"messagesavingbackgroundtime","0"));

    Boolean waitMoreclock = elapsedTime < (180000) ;

    // wait while the backgrounds are not saved yet, for at most three minutes
    Boolean needWatch = haveSendBackgrounds & waitMoreclock;

    if(needWatch){
        if(!savingInProgress){
            dialog = new MaterialDialog(appContext).setTitle(R.string.pleasewait).setMessage(R.string.pleasewaittip);
            dialog.show();
            waitDialogShown = true;
            savingInProgress = true;
        }
        new Handler().postDelayed(new OpenBackgroundColorRunnable(this), 500);

    }
    else {

        if(savingInProgress){

            savingInProgress = false;
            if(waitDialogShown){
                dialog.dismiss();
                waitDialogShown = false;
            }
        }

        PrefsHelper.launchActivity(context, SelectSwappBackgroundColorActivity.class, "ref", pageSet.getRef());
    }

}


    @Override
    public void onResume() {
        super.onResume();
        PrefsHelper.log(context,logTag,"SetPieFragment","onResume");
        // Cleared again on every resume, as onCreateView also does.
        PrefsHelper.putBoolean(context,"ShowSavePanelSetOn",false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onActivityCreated, on the same context.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
    }

    private void setupEditLayout()
    {

        // Fragment.getString throws IllegalStateException when the fragment is not attached. In
        // that case the error is logged, and the views after the failing step are left without
        // listeners.
        try {

            confirmView = (ImageView)rootView.findViewById(R.id.lset);
            confirmView.setImageBitmap(PrefsHelper.getAssetBitmap(context,"check"));
            confirmView.setOnClickListener(new SaveTextClickListener(this));


            labelEdit = (EditText)rootView.findViewById(R.id.label);
            // item must be set before edit mode opens, because its label, text switch and
            // draggable flag fill these views.
            labelEdit.setText(item.getLabel(context));
            String inputTitle = getString(R.string.label);
            String inputSubTitle = getString(R.string.entercustomlabel);
            labelEdit.onWindowFocusChanged(true);
            labelEdit.setOnTouchListener(new EditValueTouchListener(this,inputTitle,inputSubTitle));

            labelSwitch = (SwitchButton)rootView.findViewById(R.id.switchlabel);
            labelSwitch.setChecked(item.isShowText());
            labelSwitch.setOnClickListener(new CheckBoxClickListener(this));

            iconRow = (RelativeLayout)rootView.findViewById(R.id.ricone);
            // Only draggable items show the icon color row.
            if(item.isDraggable())
            {
                iconRow.setVisibility(View.VISIBLE);

                iconColorView = (ImageView)rootView.findViewById(R.id.iconcolor);
                iconColorView.setImageBitmap(PrefsHelper.getAssetBitmap(context,"colorpng"));
                iconColorView.setOnClickListener(new IconColorClickListener(this));
            }
            else
            {
                iconRow.setVisibility(View.GONE);
            }

            deleteView = (ImageView)rootView.findViewById(R.id.delete);
            deleteView.setImageBitmap(PrefsHelper.getAssetBitmap(context, "delete"));
            deleteView.setOnClickListener(new DeleteClickListener(this));

            exitView = (ImageView)rootView.findViewById(R.id.exit);
            // Uses the same check image as the confirm button, but its listener hides the panel.
            exitView.setImageBitmap(PrefsHelper.getAssetBitmap(context,"check"));
            exitView.setOnClickListener(new HidePanelClickListener(this));

            labelColorView = (ImageView)rootView.findViewById(R.id.lcolor);
            labelColorView.setImageBitmap(PrefsHelper.getAssetBitmap(context,"colorpng"));
            labelColorView.setOnClickListener(new LabelColorClickListener(this));

        }
        catch (IllegalStateException ex) {
            Log.e("setLayout", "error info", ex);
        }
    }





}
