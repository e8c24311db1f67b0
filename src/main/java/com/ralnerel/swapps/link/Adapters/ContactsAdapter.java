package com.ralnerel.swapps.link.Adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.link.item.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * List of SOS or shortcut contacts: the contact name (the number when it has none) and its avatar,
 * or the generic avatar image while no picture is known.
 */
public class ContactsAdapter extends LabelIconAdapter {
    /** Avatar size in pixels. */
    static final int AVATAR_SIZE = 96;

    public ContactsAdapter(Context context, int layoutResource, ArrayList items) {
        super(context, layoutResource, items);
    }

    @Override
    void bind(ListRowViewHolder holder, Object item) {
        ContactItem contact = (ContactItem) item;
        holder.primaryText.setText(contact.getDisplayName(this.context));
        Bitmap avatar = contact.loadAvatar(this.context, AVATAR_SIZE);
        if (avatar == null) {
            avatar = PrefsHelper.getAssetBitmap(this.context, "avatar");
        }
        holder.icon.setImageBitmap(avatar);
    }
}
