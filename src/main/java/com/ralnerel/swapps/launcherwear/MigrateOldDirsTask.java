/*
 * Moves saved panel sets from the old "swapplauncher/" storage folder into the folder named by the
 * panelsetsavespath string, on a background thread. A first pass over the subfolders only checks
 * whether any holds a pagesetdata.txt; if none does, nothing is written. Otherwise the
 * "olddirexist" flag is raised and every qualifying subfolder is copied under the same name and
 * then deleted. After that the flag is cleared and a local "olddirmoved" message goes to
 * SetPieFragment.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

final class MigrateOldDirsTask extends AsyncTask<Void, Integer, Void> {
    final Context context;

    MigrateOldDirsTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Look if the old directories exist.
        Boolean contains = false;
        String oldDir, scDir;

        File oldFile = PrefsHelper.getStorageDir(context, "swapplauncher/");
        scDir = context.getString(R.string.panelsetsavespath);
        // listFiles returns null when the folder is missing or is not a directory; contains then
        // stays false and nothing is migrated.
        File[] childs = oldFile.listFiles();

        if (childs != null) {
            for (File child : childs) {
                if (child == null) {
                    continue;
                }
                if (child.isDirectory()) {
                    String childPath = child.getAbsolutePath();

                    // Only the last path segment is kept: a child at .../swapplauncher/set1 is
                    // checked as "/swapplauncher/set1/".
                    oldDir = "/swapplauncher/" + childPath.substring(childPath.lastIndexOf("/") + 1) + "/";

                    if (PrefsHelper.fileExists(context, oldDir, "pagesetdata.txt")) {
                        contains = true;
                    }
                }
            }
        }

        if (contains) {
            PrefsHelper.putBooleanPref(context, "olddirexist", true);
            if (childs != null) {
                for (File child : childs) {
                    if (child == null) {
                        continue;
                    }
                    if (child.isDirectory()) {
                        String childPath = child.getAbsolutePath();

                        String name = childPath.substring(childPath.lastIndexOf("/") + 1);
                        oldDir = "/swapplauncher/" + name + "/";
                        // That example folder is copied to the panelsetsavespath value followed by
                        // "set1/".
                        scDir = context.getString(R.string.panelsetsavespath) + name + "/";

                        // Is this a folder with a pagesetdata.txt?
                        if (PrefsHelper.fileExists(context, oldDir, "pagesetdata.txt")) {
                            String[] fileList = child.list();

                            PrefsHelper.createDir(context, scDir);

                            for (int i = 0; i < fileList.length; i++) {
                                // pagesetdata.txt is read and rewritten as text through readFile
                                // and writeFile; every other entry is copied as a file.
                                if (fileList[i].equals("pagesetdata.txt")) {
                                    String fileContent = PrefsHelper.readFile(context, oldDir, "pagesetdata.txt");
                                    PrefsHelper.writeFile(context, fileContent, "pagesetdata.txt", scDir);
                                } else {
                                    String path = oldDir + fileList[i];
                                    PrefsHelper.copyFile(PrefsHelper.getFile(context, path), scDir + fileList[i]);
                                }
                            }
                            // Delete the old directory and content.
                            PrefsHelper.deleteDir(context, oldDir);

                        }

                    }
                }

            }
            PrefsHelper.putBooleanPref(context, "olddirexist", false);
            PrefsHelper.sendLocalMessage(context, "SetPieFragment", "Message", "olddirmoved", "id", PrefsHelper.getTimestamp());
        }

        return null;
    }
}
