/*
 * Stand-in for the rating-dialog library that MainActivity builds through g.a.a.g_2.c; its code is
 * not to be had. Written from MainActivity's calls only: a dialog with an icon, a rating bar and two
 * buttons that close it. A rating at or above the threshold goes to the rating listener; a lower
 * one turns the dialog into a feedback form whose submit hands the typed text to the form listener.
 */
package g.a.a;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class g_2 extends Dialog {

    private final c builder;

    private g_2(c builder) {
        super(builder.context);
        this.builder = builder;
        LinearLayout layout = column();
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(builder.icon);
        layout.addView(icon);
        RatingBar ratingBar = new RatingBar(getContext());
        ratingBar.setNumStars(builder.stars);
        ratingBar.setStepSize(1f);
        ratingBar.setProgressTintList(ColorStateList.valueOf(getContext().getColor(builder.ratingColor)));
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (rating >= builder.threshold) {
                builder.ratingListener.a(this, rating, false);
            } else {
                showForm();
            }
        });
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addButton(layout, builder.positiveText, builder.positiveColor, v -> dismiss());
        addButton(layout, builder.negativeText, builder.negativeColor, v -> dismiss());
        setContentView(layout);
    }

    private void showForm() {
        LinearLayout layout = column();
        TextView title = new TextView(getContext());
        title.setText(builder.formTitle);
        layout.addView(title);
        EditText feedback = new EditText(getContext());
        feedback.setHint(builder.formHint);
        layout.addView(feedback);
        addButton(layout, builder.submitText, builder.positiveColor, v -> {
            builder.formListener.a(feedback.getText().toString());
            dismiss();
        });
        addButton(layout, builder.cancelText, builder.negativeColor, v -> dismiss());
        setContentView(layout);
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    private void addButton(LinearLayout layout, String text, int colorRes, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setBackgroundColor(getContext().getColor(colorRes));
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    public static class c {

        public interface c_2 {
            void a(g_2 dialog, float rating, boolean thankYouDialogHasBeenShownBefore);
        }

        public interface a {
            void a(String feedback);
        }

        private final android.content.Context context;
        private int stars;
        private float threshold;
        private Drawable icon;
        private String positiveText;
        private int positiveColor;
        private String negativeText;
        private int negativeColor;
        private String formTitle;
        private String formHint;
        private String submitText;
        private String cancelText;
        private int ratingColor;
        private c_2 ratingListener;
        private a formListener;

        public c(android.content.Context context) {
            this.context = context;
        }

        public c N(int stars) {
            this.stars = stars;
            return this;
        }

        public c O(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public c E(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public c K(String text) {
            positiveText = text;
            return this;
        }

        public c L(int colorRes) {
            positiveColor = colorRes;
            return this;
        }

        public c G(String text) {
            negativeText = text;
            return this;
        }

        public c H(int colorRes) {
            negativeColor = colorRes;
            return this;
        }

        public c D(String title) {
            formTitle = title;
            return this;
        }

        public c B(String hint) {
            formHint = hint;
            return this;
        }

        public c C(String text) {
            submitText = text;
            return this;
        }

        public c A(String text) {
            cancelText = text;
            return this;
        }

        public c M(int colorRes) {
            ratingColor = colorRes;
            return this;
        }

        public c J(c_2 listener) {
            ratingListener = listener;
            return this;
        }

        public c I(a listener) {
            formListener = listener;
            return this;
        }

        public g_2 z() {
            return new g_2(this);
        }
    }
}
