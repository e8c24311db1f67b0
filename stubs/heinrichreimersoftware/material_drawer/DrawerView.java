// Stand-in for the material drawer library's DrawerView (heinrichreimersoftware material_drawer), which
// is not served: a plain vertical list of the drawer's items (image and text rows) and dividers, kept
// after the views the layout puts in it (its header).
package heinrichreimersoftware.material_drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import heinrichreimersoftware.material_drawer.structure.DrawerItem;

import java.util.ArrayList;
import java.util.List;

public class DrawerView extends LinearLayout {

    private final List<DrawerItem> items = new ArrayList<DrawerItem>();

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public DrawerView addItem(final DrawerItem item) {
        final int position = items.size();
        items.add(item);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), dp(8), dp(16), dp(8));
        row.setMinimumHeight(dp(48));
        if (item.getImage() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getImage());
            row.addView(icon, new LayoutParams(dp(24), dp(24)));
        }
        TextView text = new TextView(getContext());
        text.setText(item.getTextPrimary());
        text.setPadding(dp(32), 0, 0, 0);
        row.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getOnItemClickListener() != null) {
                    item.getOnItemClickListener().onClick(item, position);
                }
            }
        });
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public DrawerView addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(0x1F000000);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(1));
        lp.setMargins(0, dp(8), 0, dp(8));
        addView(divider, lp);
        return this;
    }
}
