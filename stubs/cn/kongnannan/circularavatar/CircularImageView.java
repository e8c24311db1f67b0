// Stand-in for kongnannan's circularavatar CircularImageView, which is not served: a round avatar made
// of up to four bitmaps (one fills the circle; two split it in halves; three or four in quarters).
package cn.kongnannan.circularavatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CircularImageView extends ImageView {
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clip = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmaps(List<Bitmap> list) {
        bitmaps.clear();
        if (list != null) {
            for (Bitmap b : list) {
                if (b != null && bitmaps.size() < 4) bitmaps.add(b);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmaps.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        int w = getWidth(), h = getHeight();
        float size = Math.min(w, h);
        float left = (w - size) / 2f, top = (h - size) / 2f;
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, size / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        int n = bitmaps.size();
        for (int i = 0; i < n; i++) {
            RectF cell;
            if (n == 1) {
                cell = new RectF(left, top, left + size, top + size);
            } else if (n == 2) {
                cell = new RectF(left + i * size / 2f, top, left + (i + 1) * size / 2f, top + size);
            } else if (n == 3 && i == 0) {
                cell = new RectF(left, top, left + size / 2f, top + size);
            } else {
                int k = n == 3 ? i + 1 : i;
                float cl = left + (k % 2) * size / 2f, ct = top + (k / 2) * size / 2f;
                cell = new RectF(cl, ct, cl + size / 2f, ct + size / 2f);
            }
            Bitmap b = bitmaps.get(i);
            canvas.drawBitmap(b, centerCrop(b, cell), cell, paint);
        }
        canvas.restore();
    }

    private static Rect centerCrop(Bitmap b, RectF cell) {
        float ratio = cell.width() / cell.height();
        int bw = b.getWidth(), bh = b.getHeight();
        if ((float) bw / bh > ratio) {
            int cw = Math.round(bh * ratio);
            return new Rect((bw - cw) / 2, 0, (bw + cw) / 2, bh);
        }
        int ch = Math.round(bw / ratio);
        return new Rect(0, (bh - ch) / 2, bw, (bh + ch) / 2);
    }
}
