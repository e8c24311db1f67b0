/*
 * Builds the rows of the settings list. getView reads each OptionCategory's type string and
 * inflates one of four row layouts, binding each control to a preference key made from the
 * category's prefs reference or a line's title. Clicks go to small listener classes that get this
 * adapter and that key. Rows that can expand store whether their detail lines are open under
 * prefsref + "linesenabledvisible". Both background pickers share the static waitMessageShown
 * flag, so the wait message is sent only once while they keep posting a retry every 500 ms until
 * "savedBackgrounds" is true.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ralnerel.swapps.link.wizardpager.WizardPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class OptionsListAdapter extends ArrayAdapter {
   /**
    * Layout id passed to the ArrayAdapter constructor; the row helpers pick their own layouts and
    * never read this value.
    */
   int resourceId = 0;
   Context context;
   /**
    * The same list given to super, so positions here match the base adapter's count and indexes.
    */
   ArrayList items = new ArrayList();
   /**
    * Static, so it is shared by every adapter instance and by both background pickers. It records
    * whether the "showmess" message was sent and has not yet been followed by "hidemess".
    */
   static Boolean waitMessageShown = Boolean.valueOf(false);
   /**
    * Tag passed to PrefsHelper.logValue by the background pickers.
    */
   private String adapterName = "CustomListViewAdapter";
   private String className = this.getClass().getSimpleName();


   public OptionsListAdapter(Context context, int layoutResourceId, ArrayList data) {
      super(context, layoutResourceId, data);
      this.resourceId = layoutResourceId;
      this.context = context;
      this.items = data;
   }

   /**
    * Chooses the builder by exact, case-sensitive match on the category type. Each known type
    * inflates a new row, and the helpers do not read convertView. For any other type the recycled
    * convertView is returned as it is, and it may be null.
    */
   public View getView(int position, View convertView, ViewGroup parent) {
      this.context.getResources();
      View row = convertView;
      OptionCategory category = (OptionCategory)this.items.get(position);
      String type = category.getType();
      if(type.equals("SwipePref")) {
         row = this.inflateSwipePrefRow(position, convertView, parent, category);
      } else if(type.equals("Options")) {
         row = this.inflateOptionRow(position, convertView, parent, category);
      } else if(type.equals("SetBackground")) {
         row = this.inflateSetBackgroundRow(position, convertView, parent, category);
      } else if(type.equals("Icone")) {
         row = this.inflateIconRow(position, convertView, parent, category);
      }

      return row;
   }

   /**
    * Single icon row. Tapping the icon passes the category's prefs reference to
    * PrefItemClickListener.
    */
   private View inflateIconRow(int position, View convertView, ViewGroup parent, OptionCategory category) {
      String icon = category.getIcon();
      String prefsref = category.getPrefsRef();
      LayoutInflater layoutInflater = ((Activity)this.context).getLayoutInflater();
      View row = layoutInflater.inflate(R.layout.option_icon, parent, false);
      ImageView imageView = (ImageView)row.findViewById(R.id.lineicon);
       imageView.setImageBitmap(PrefsHelper.getNamedBitmap(this.context, icon));
      imageView.setOnClickListener(new PrefItemClickListener(this, prefsref));
      TextView subtitre = (TextView)row.findViewById(R.id.titre);
      subtitre.setText(category.getTitle());
      return row;
   }

   /**
    * Runs an options action named by its string: the wizard, an email chooser for support, the app
    * selector in "vibrate" or "fwd" mode, or the SOS contact editor in "edit" mode. An action with
    * any other name does nothing.
    */
   final void handleOptionAction(String action) {
      if(action.equals("showwizard")) {
          PrefsHelper.launchActivity(this.context, WizardPager.class);
      } else if(action.equals("contactdev")) {
         // The mailto URI carries only the address, and the subject goes in as an extra. The
         // chooser lets the user pick any app that handles SENDTO.
         Intent sendSendto = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "support@developer.example", null));
         sendSendto.putExtra("android.intent.extra.SUBJECT", "SWApp Launcher");
         this.context.startActivity(Intent.createChooser(sendSendto, "Send email..."));
      } else if(action.equals("testvibrate")) {
          PrefsHelper.launchActivityWithExtra(this.context, SelectAppsActivity.class, "action", "vibrate");
      } else if(action.equals("fwdnotifselect")) {
          PrefsHelper.launchActivityWithExtra(this.context, SelectAppsActivity.class, "action", "fwd");
      } else if(action.equals("sos")) {
          PrefsHelper.launchActivityWithExtra(this.context, SelectSosContactsActivity.class, "action", "edit");
      }

   }

   /**
    * Standard option row: title, optional help icon, optional master switch, and a block of detail
    * lines that can expand. The category icon is resolved last, by drawable name.
    */
   private View inflateOptionRow(int position, View convertView, ViewGroup parent, OptionCategory category) {
      String icon = category.getIcon();
      String prefsref = category.getPrefsRef();
      LayoutInflater layoutInflater = ((Activity)this.context).getLayoutInflater();
      View view = layoutInflater.inflate(R.layout.option_layout, parent, false);
      ImageView iconInfo = (ImageView)view.findViewById(R.id.info);
      iconInfo.setImageBitmap(PrefsHelper.getNamedBitmap(this.context, "help"));
      // The help icon is always loaded, but it is shown and made clickable only when the category
      // sets showInfo.
      if(category.showInfo){
         iconInfo.setVisibility(android.view.View.VISIBLE);
         iconInfo.setOnClickListener(new HelpClickListener(this, category));
      }else{
         iconInfo.setVisibility(android.view.View.GONE);
      }

      ImageView imageView = (ImageView)view.findViewById(R.id.lineicon);
      TextView subtitre = (TextView)view.findViewById(R.id.titre);
      subtitre.setText(category.getTitle());
      RelativeLayout linetargetsenabledset = null;
      SwitchButton switchButton = (SwitchButton)view.findViewById(R.id.lineenabled);
      if(category.hasSwitch()) {
         // The master switch is stored under prefsref + "enabled" and falls back to the category's
         // default when nothing is saved yet.
         switchButton.setChecked(PrefsHelper.getBooleanPref(this.context, prefsref + "enabled", category.getDefaultEnabled()).booleanValue());
         switchButton.setOnClickListener(new ToggleEnabledClickListener(this, prefsref, switchButton));
      } else {
         // INVISIBLE rather than GONE, so the switch still takes up its space and the row layout
         // does not shift.
         switchButton.setVisibility(android.view.View.INVISIBLE);
      }

      LinearLayout row = (LinearLayout)view.findViewById(R.id.linetargets);
      // An expanded category always shows its lines and stores the visible flag as true. As a
      // result, a ShowLinesClickListener on another row that reads this key will find it already
      // open.
      if(category.isExpanded()) {
         row.setVisibility(android.view.View.VISIBLE);
          PrefsHelper.putBooleanPref(this.context, prefsref + "linesenabledvisible", Boolean.valueOf(true));
      } else if(category.isExpandable()) {
         if(PrefsHelper.getBooleanPref(this.context, prefsref + "linesenabledvisible", Boolean.valueOf(false)).booleanValue()) {
            row.setVisibility(android.view.View.VISIBLE);
         }

         ImageView more = (ImageView)view.findViewById(R.id.more);
         more.setVisibility(android.view.View.VISIBLE);
         more.setOnClickListener(new ShowLinesClickListener(this, row, prefsref));
      }

      // Non-short-circuit OR; both calls are plain getters, so the result is the same as with ||.
      // Rows that are neither expanded nor expandable get no line views at all.
      if(category.isExpanded() | category.isExpandable()) {
         ArrayList linestargets = category.getLines();

         WidgetItem linetarget;
         String prefname;
         // each line is added to the list after its type-specific setup
         for(Iterator rel = linestargets.iterator(); rel.hasNext(); row.addView(linetargetsenabledset)) {
            linetarget = (WidgetItem)rel.next();
            // Each line's preference keys come from its title plus a suffix. For example, a line
            // titled "foo" of kind "inputnum" stores its number under "fooinputnum" and its switch
            // under "fooenabled".
            prefname = linetarget.getTitle();
            // The line's ref picks the layout. Its position string is used as the visible label
            // for switch, inputnum, button and most moinsplus lines.
            if(linetarget.getRef().equals("switch")) {
               // Inflated with a null parent, since the loop header adds the view to the lines
               // container afterwards.
               linetargetsenabledset = (RelativeLayout)layoutInflater.inflate(R.layout.option_switch, (ViewGroup)null, false);
               TextView title = (TextView)linetargetsenabledset.findViewById(R.id.title);
               title.setText(linetarget.getPosition());
               // A plain switch line stores its state under title + "switch", not title +
               // "enabled".
               this.bindSwitch(linetargetsenabledset, linetarget, prefname + "switch");
            } else if(linetarget.getRef().equals("inputnum")) {
               linetargetsenabledset = (RelativeLayout)layoutInflater.inflate(R.layout.option_inputnum, (ViewGroup)null, false);
               TextView title = (TextView)linetargetsenabledset.findViewById(R.id.title);
               title.setText(linetarget.getPosition());
               this.bindInputNum(linetargetsenabledset, linetarget, prefname + "inputnum");
               this.bindSwitch(linetargetsenabledset, linetarget, prefname + "enabled");
            } else if(linetarget.getRef().equals("fromto")) {
               linetargetsenabledset = (RelativeLayout)layoutInflater.inflate(R.layout.option_fromto, (ViewGroup)null, false);
               this.bindFromTo(linetargetsenabledset, linetarget, prefname);
               this.bindSwitch(linetargetsenabledset, linetarget, prefname + "enabled");
            } else if(linetarget.getRef().equals("button")) {
               linetargetsenabledset = (RelativeLayout)layoutInflater.inflate(R.layout.option_button, (ViewGroup)null, false);
               TextView title = (TextView)linetargetsenabledset.findViewById(R.id.title);
               title.setText(linetarget.getPosition());
               this.bindButton(linetargetsenabledset, linetarget, prefname);
            } else if(linetarget.getRef().equals("moinsplus")) {
               linetargetsenabledset = (RelativeLayout)layoutInflater.inflate(R.layout.option_moins_plus, (ViewGroup)null, false);
               TextView title = (TextView)linetargetsenabledset.findViewById(R.id.title);
               String text;
                // The distance line shows its stored value, "30" by default, followed by the
                // distancepourc string. For example, a stored "45" is shown as "45" plus that
                // suffix.
                if(linetarget.getTitle().equals("swipedist_distance")){
                   text = PrefsHelper.getStringPref(context, prefname, "30");
                   title.setText(text + this.context.getString(R.string.distancepourc));
                }
                else if(linetarget.getTitle().equals("addvibrate_strengh")){
                   // The stored level, which defaults to the line's subtitle, must parse as an
                   // int. Each step stands for 50 ms, so a stored "4" is shown as the strength
                   // label followed by ": 200 ms".
                   int currentmode = Integer.parseInt(PrefsHelper.getStringPref(context, prefname, linetarget.getSubtitle()));
                   text = this.context.getString(R.string.strength) + ": " + String.valueOf(currentmode*50) + " ms";
                   title.setText(text);
                } else {
                   title.setText(linetarget.getPosition());
                }
               this.bindMoinsPlus(linetargetsenabledset, linetarget, prefname);
            }
         }
      }

      // getIdentifier returns 0 when no drawable has that name, so the category icon must match an
      // existing drawable resource.
      int rid = this.context.getResources().getIdentifier(icon, "drawable", this.context.getPackageName());
      imageView.setImageDrawable(this.context.getResources().getDrawable(rid));
      return view;
   }

   /**
    * The button image and its click key both use the line title as the name.
    */
   private void bindButton(View view, WidgetItem linetarget, String prefname) {
      ImageView contactButton = (ImageView)view.findViewById(R.id.button);
      contactButton.setImageBitmap(PrefsHelper.getNamedBitmap(this.context, prefname));
      contactButton.setOnClickListener(new PrefItemClickListener(this, prefname));
   }

   /**
    * Binds the line switch that has the id enabled to the given key.
    */
   private void bindSwitch(View row, WidgetItem linetarget, String prefname) {
      Boolean visible = linetarget.getVisible();
      SwitchButton linetargetsenabled = (SwitchButton)row.findViewById(R.id.enabled);
      // A hidden switch cannot be changed by the user, so its key is forced to true. This keeps
      // the feature enabled whenever the line's switch is not visible.
      if(!visible.booleanValue()) {
         linetargetsenabled.setVisibility(View.GONE);
          PrefsHelper.saveBooleanPref(this.context, prefname, Boolean.valueOf(true));
      } else {
         // A visible switch shows the stored value and falls back to the line's default enabled
         // flag.
         linetargetsenabled.setChecked(PrefsHelper.getBooleanPref(this.context, prefname, linetarget.getEnabled()).booleanValue());
         linetargetsenabled.setOnClickListener(new TogglePrefClickListener(this, prefname, linetargetsenabled));
      }

   }

   /**
    * The line's extra must be an integer string. It is parsed once here and given to both the
    * minus and plus listeners as the same min value, along with the row.
    */
   private void bindMoinsPlus(View row, WidgetItem linetarget, String prefname) {
      ImageView moins = (ImageView)row.findViewById(R.id.moins);
      ImageView plus = (ImageView)row.findViewById(R.id.plus);
      int min = Integer.parseInt(linetarget.getExtra());
      moins.setOnClickListener(new DecreaseValueClickListener(this, prefname, linetarget, min, row));
      plus.setOnClickListener(new IncreaseValueClickListener(this, prefname, linetarget, min, row));
   }

   /**
    * Binds the number field to the key and saves each text change through SaveTextWatcher.
    */
   private void bindInputNum(View row, WidgetItem linetarget, String prefname) {
      EditText inputnum = (EditText)row.findViewById(R.id.input);
      String linetargetvalue = PrefsHelper.getStringPref(this.context, prefname, "");
      // An empty stored value counts as unset. The subtitle is used as the default and saved at
      // once, so a field saved empty goes back to the subtitle the next time the row is built.
      if(linetargetvalue.equals("")) {
         linetargetvalue = linetarget.getSubtitle();
          PrefsHelper.putStringPref(this.context, prefname, linetargetvalue);
      }

      inputnum.setText(linetargetvalue);
      inputnum.addTextChangedListener(new SaveTextWatcher(this, prefname, inputnum));
   }

   /**
    * Shows the start and end times of a time window and makes each label open its own time picker.
    */
   private void bindFromTo(View row, WidgetItem linetarget, String prefname) {
      Calendar mCalendar = Calendar.getInstance();
      TextView from = (TextView)row.findViewById(R.id.from);
      TextView to = (TextView)row.findViewById(R.id.to);
      // Hour and minute come from separate helpers reading the key prefname + "from". The label is
      // the localized "from" string plus HH:MM; hour 7, minute 5 gives "07:05".
      int fromhour = PrefsHelper.getHourPref(this.context, prefname + "from");
      int frommin = PrefsHelper.getMinutePref(this.context, prefname + "from");
      StringBuilder sb = new StringBuilder().append(this.context.getString(R.string.from));
      String fromhoursmin = sb.append(formatTwoDigits(fromhour)).append(":").append(formatTwoDigits(frommin)).toString();
      from.setText(fromhoursmin);
      // Each picker is created now, starting from the stored time. It uses 24-hour mode unless
      // "timeas24" is false, which defaults to true, and its accent is the braun color.
      mirko.android.datetimepicker.time.TimePickerDialog fromTimePickerDialog = mirko.android.datetimepicker.time.TimePickerDialog.newInstance(new StartTimeSetListener(this, from, prefname),fromhour,frommin,PrefsHelper.getBooleanPref(this.context, "timeas24", Boolean.valueOf(true)).booleanValue(),this.context.getResources().getColor(R.color.braun));
      int tohour = PrefsHelper.getHourPref(this.context, prefname + "to");
      int tomin = PrefsHelper.getMinutePref(this.context, prefname + "to");
      sb = new StringBuilder().append(this.context.getString(R.string.to));
      String tohoursmin = sb.append(formatTwoDigits(tohour)).append(":").append(formatTwoDigits(tomin)).toString();
      to.setText(tohoursmin);
      // The end picker mirrors the start picker and reads and writes through EndTimeSetListener
      // under prefname + "to".
      mirko.android.datetimepicker.time.TimePickerDialog toTimePickerDialog = mirko.android.datetimepicker.time.TimePickerDialog.newInstance(new EndTimeSetListener(this, to, prefname),tohour,tomin,PrefsHelper.getBooleanPref(this.context, "timeas24", Boolean.valueOf(true)).booleanValue(),this.context.getResources().getColor(R.color.braun));
      from.setOnClickListener(new StartTimeClickListener(this, fromTimePickerDialog));
      to.setOnClickListener(new EndTimeClickListener(this, toTimePickerDialog));
   }

   /**
    * Background row: shows a preview of the current background and two buttons, one for the image
    * picker and one for the colour picker. Its lines block can open and close like the option
    * rows.
    */
   private View inflateSetBackgroundRow(int position, View convertView, ViewGroup parent, OptionCategory category) {
      String icon = category.getIcon();
      String prefsref = category.getPrefsRef();
      LayoutInflater layoutInflater = ((Activity)this.context).getLayoutInflater();
      View view = layoutInflater.inflate(R.layout.option_setbackground, parent, false);
      TextView subtitre = (TextView)view.findViewById(R.id.titre);
      subtitre.setText(category.getTitle());
      String prefoptions = category.getPrefsRef();
      ImageView imageView = (ImageView)view.findViewById(R.id.lineicon);
      int rid = this.context.getResources().getIdentifier(icon, "drawable", this.context.getPackageName());
       imageView.setImageDrawable(this.context.getResources().getDrawable(rid));
      LinearLayout row = (LinearLayout)view.findViewById(R.id.linetargets);
      // The lines open only if the stored flag is true, which defaults to false. Toggling is
      // handled by ShowStartLinesListener on the "more" icon.
      if(PrefsHelper.getBooleanPref(this.context, prefsref + "linesenabledvisible", Boolean.valueOf(false)).booleanValue()) {
         row.setVisibility(android.view.View.VISIBLE);
      }

      ImageView more = (ImageView)view.findViewById(R.id.more);
      more.setOnClickListener(new ShowStartLinesListener(this, row, prefsref));

      RelativeLayout backgroundRelativeLayout = (RelativeLayout)view.findViewById(R.id.backgroundrel);
      ImageView backgroundImageView = (ImageView)view.findViewById(R.id.backgroundimage);

        backgroundImageView.setImageBitmap(PrefsHelper.getBackgroundBitmap(context));
      // "#00FFFFFF" has zero alpha, so the container is transparent and only the preview bitmap
      // shows.
      backgroundRelativeLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
      backgroundImageView.setOnClickListener(new OptionsBackgroundImageClickListener(this));
      ImageView activateBackgroundImageView = (ImageView)view.findViewById(R.id.swapppng);
      activateBackgroundImageView.setImageBitmap(PrefsHelper.getNamedBitmap(this.context, "swapppng"));
      // The two click listeners lead to openBackgroundPicker and openBackgroundColorPicker on this
      // adapter.
      activateBackgroundImageView.setOnClickListener(new OptionsBackgroundClickListener(this));
      ImageView activateColorBackgroundImageView = (ImageView)view.findViewById(R.id.colorpng);
      activateColorBackgroundImageView.setImageBitmap(PrefsHelper.getNamedBitmap(this.context, "colorpng"));
      activateColorBackgroundImageView.setOnClickListener(new OptionsBackgroundColorClickListener(this));
      return view;
   }

   // while the backgrounds are not saved yet, shows a wait message and retries later
   final void openBackgroundPicker() {
       // Logs the "savedBackgrounds" flag under the adapter tag. The log key reads
       // "startSwappBackgroundColor" even in the image picker.
       PrefsHelper.logValue(this.context, this.adapterName, "startSwappBackgroundColor", PrefsHelper.getBooleanPref(this.context, "savedBackgrounds", Boolean.valueOf(true)));
      // "savedBackgrounds" defaults to true, so if it was never written the picker opens at once.
      if(!PrefsHelper.getBooleanPref(this.context, "savedBackgrounds", Boolean.valueOf(true)).booleanValue()) {
         // Checking the static flag first means "showmess" is sent once per wait, not on every 500
         // ms retry.
         if(!waitMessageShown.booleanValue()) {
             PrefsHelper.sendSimpleMessage(this.context, "SetPieFragment", "Message", "showmess");
            waitMessageShown = true;
         }

         Handler handler = new Handler();
         // The Handler is bound to the calling thread's Looper, so the retry task runs later on
         // that same thread.
         handler.postDelayed(new OptionsBackgroundRetryTask(this), 500L);
      } else {
         // Once the flag is true, the wait message is hidden before the picker opens, and only if
         // it was shown.
         if(waitMessageShown.booleanValue()) {
            waitMessageShown = false;
             PrefsHelper.sendSimpleMessage(this.context, "SetPieFragment", "Message", "hidemess");
         }

          // the background of page set "1", the one the editor edits and the watch shows
          PrefsHelper.launchActivity(this.context, SelectSwappBackgroundActivity.class, "ref", "1");
      }
   }

   /**
    * Same wait-and-retry flow as openBackgroundPicker, but it posts
    * OptionsBackgroundColorRetryTask and opens the colour picker.
    */
   final void openBackgroundColorPicker() {
       PrefsHelper.logValue(this.context, this.adapterName, "startSwappBackgroundColor", PrefsHelper.getBooleanPref(this.context, "savedBackgrounds", Boolean.valueOf(true)));
      if(!PrefsHelper.getBooleanPref(this.context, "savedBackgrounds", Boolean.valueOf(true)).booleanValue()) {
         if(!waitMessageShown.booleanValue()) {
             PrefsHelper.sendSimpleMessage(this.context, "SetPieFragment", "Message", "showmess");
            waitMessageShown = true;
         }

         Handler handler = new Handler();
         handler.postDelayed(new OptionsBackgroundColorRetryTask(this), 500L);
      } else {
         if(waitMessageShown.booleanValue()) {
            waitMessageShown = false;
             PrefsHelper.sendSimpleMessage(this.context, "SetPieFragment", "Message", "hidemess");
         }

          // Like the image picker, this passes the extra "ref" = "1".
          PrefsHelper.launchActivity(this.context, SelectSwappBackgroundColorActivity.class, "ref", "1");
      }

   }

   /**
    * Swipe preference row: optional switch, lines that can open, and four hot-zone tiles. Only one
    * tile is highlighted, based on the "hotzonepref" string.
    */
   private View inflateSwipePrefRow(int position, View convertView, ViewGroup parent, OptionCategory category) {
      String icon = category.getIcon();
      String prefsref = category.getPrefsRef();
      LayoutInflater layoutInflater = ((Activity)this.context).getLayoutInflater();
      View view = layoutInflater.inflate(R.layout.option_swipepref_layout, parent, false);
      TextView subtitre = (TextView)view.findViewById(R.id.titre);
      subtitre.setText(category.getTitle());
      RelativeLayout hotzoneSelect0 = null;
      SwitchButton switchButton = (SwitchButton)view.findViewById(R.id.lineenabled);
      String prefsid = category.getPrefsRef();
      if(category.hasSwitch()) {
         // Unlike option rows, this switch defaults to true when nothing is stored, whatever the
         // category's default enabled value is.
         switchButton.setChecked(PrefsHelper.getBooleanPref(this.context, prefsid + "enabled", Boolean.valueOf(true)).booleanValue());
         switchButton.setOnClickListener(new EnableToggleListener(this, prefsid, switchButton));
      } else {
         // GONE here, so a hidden switch gives its space back to the row.
         switchButton.setVisibility(android.view.View.GONE);
      }

      ImageView imageView = (ImageView)view.findViewById(R.id.lineicon);
      int rid = this.context.getResources().getIdentifier(icon, "drawable", this.context.getPackageName());

       imageView.setImageDrawable(this.context.getResources().getDrawable(rid));
      LinearLayout row = (LinearLayout)view.findViewById(R.id.linetargets);
      hotzoneSelect0 = (RelativeLayout)view.findViewById(R.id.swipefromright);
      RelativeLayout hotzoneSelect1 = (RelativeLayout)view.findViewById(R.id.swipefrombottom);
      RelativeLayout hotzoneSelect2 = (RelativeLayout)view.findViewById(R.id.swipefromleft);
      RelativeLayout hotzoneSelect3 = (RelativeLayout)view.findViewById(R.id.swipefromtop);
      LinearLayout linetargetslayouting = (LinearLayout)view.findViewById(R.id.linetargets);
      // The lines open only if the stored flag is true. The flag is read under prefsref, the same
      // value as prefsid, since both come from getPrefsRef.
      if(PrefsHelper.getBooleanPref(this.context, prefsref + "linesenabledvisible", Boolean.valueOf(false)).booleanValue()) {
         linetargetslayouting.setVisibility(android.view.View.VISIBLE);
      }

      ImageView more = (ImageView)view.findViewById(R.id.more);
      more.setOnClickListener(new ShowEndLinesListener(this, linetargetslayouting, prefsref));
      // highlight the currently selected hot zone
      if(PrefsHelper.getStringPref(this.context, "hotzonepref", "0").equals("0")) {
         // Values "0" to "3" map to the right, bottom, left and top tiles. Any other stored value
         // leaves all four tiles with their layout colours.
         hotzoneSelect0.setBackgroundColor(this.context.getResources().getColor(R.color.braunlight));
         hotzoneSelect1.setBackgroundColor(Color.WHITE);
         hotzoneSelect2.setBackgroundColor(Color.WHITE);
         hotzoneSelect3.setBackgroundColor(Color.WHITE);
      } else if(PrefsHelper.getStringPref(this.context, "hotzonepref", "0").equals("1")) {
         hotzoneSelect1.setBackgroundColor(this.context.getResources().getColor(R.color.braunlight));
         hotzoneSelect0.setBackgroundColor(Color.WHITE);
         hotzoneSelect2.setBackgroundColor(Color.WHITE);
         hotzoneSelect3.setBackgroundColor(Color.WHITE);
      } else if(PrefsHelper.getStringPref(this.context, "hotzonepref", "0").equals("2")) {
         hotzoneSelect2.setBackgroundColor(this.context.getResources().getColor(R.color.braunlight));
         hotzoneSelect1.setBackgroundColor(Color.WHITE);
         hotzoneSelect0.setBackgroundColor(Color.WHITE);
         hotzoneSelect3.setBackgroundColor(Color.WHITE);
      } else if(PrefsHelper.getStringPref(this.context, "hotzonepref", "0").equals("3")) {
         hotzoneSelect3.setBackgroundColor(this.context.getResources().getColor(R.color.braunlight));
         hotzoneSelect0.setBackgroundColor(Color.WHITE);
         hotzoneSelect2.setBackgroundColor(Color.WHITE);
         hotzoneSelect1.setBackgroundColor(Color.WHITE);
      }

      // Each listener gets its own tile first and then the other three, so it can highlight itself
      // and clear the rest.
      hotzoneSelect0.setOnClickListener(new HotZone0ClickListener(this, hotzoneSelect0, hotzoneSelect1, hotzoneSelect2, hotzoneSelect3));
      // Only the bottom-zone listener also receives the whole row view.
      hotzoneSelect1.setOnClickListener(new HotZone1ClickListener(this, hotzoneSelect1, hotzoneSelect0, hotzoneSelect2, hotzoneSelect3, view));
      hotzoneSelect2.setOnClickListener(new HotZone2ClickListener(this, hotzoneSelect2, hotzoneSelect1, hotzoneSelect0, hotzoneSelect3));
      hotzoneSelect3.setOnClickListener(new HotZone3ClickListener(this, hotzoneSelect3, hotzoneSelect0, hotzoneSelect2, hotzoneSelect1));
      return view;
   }

   /**
    * Pads single-digit values with a leading zero: 7 becomes "07" and 10 stays "10".
    */
   static String formatTwoDigits(int number) {
      return number >= 10?String.valueOf(number):"0" + String.valueOf(number);
   }

   /**
    * Converts a 0–23 hour to 12-hour form: 0 becomes 12, 12 stays 12, 13 becomes 1, and 5 stays 5.
    */
   static String formatHour12(int hour) {
      return hour == 12?String.valueOf(hour):(hour == 0?String.valueOf(hour + 12):(hour > 12?String.valueOf(hour - 12):String.valueOf(hour)));
   }

   /**
    * Gives the meridiem with a leading space so it can be appended directly: 0 to 11 give " AM",
    * and 12 to 23 give " PM".
    */
   static String amPmMarker(int hour) {
      return hour == 12?" PM":(hour == 0?" AM":(hour > 12?" PM":" AM"));
   }
}
