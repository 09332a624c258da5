/*
 * Test helper that reads a view tree two ways. `texts` walks visible views depth-first and joins
 * non-empty TextView texts one per line. `shot` lays out an unsized view at 320 by 470, draws it
 * into a bitmap and saves a PNG, returning the file's absolute path.
 */
package com.velvanex.edgepro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Reads what a view tree shows: its texts, and a PNG of it under target/screens. */
public final class Screens {

    /**
     * Only static helpers, so no instances are made.
     */
    private Screens() {
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // Trim drops the newline left after the last text.
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so the result has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static File shot(View view, String name) throws IOException {
        // A view that was never laid out has zero size, and Bitmap.createBitmap rejects a zero
        // width or height, so such a view gets an exact 320 by 470 layout first.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and a shot with the same name
        // replaces the earlier file.
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file.getAbsoluteFile();
    }
}
