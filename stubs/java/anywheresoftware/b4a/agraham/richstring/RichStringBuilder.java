// Stand-in for the add-on RichStringBuilder: styles text between marker tokens of a real SpannableStringBuilder.
package anywheresoftware.b4a.agraham.richstring;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.function.Supplier;

import anywheresoftware.b4a.AbsObjectWrapper;

public class RichStringBuilder {
    public static class RichString extends AbsObjectWrapper<SpannableStringBuilder> {
        public void Initialize(CharSequence text) {
            setObject(new SpannableStringBuilder(text));
        }

        /** Typeface style (Typeface.BOLD...) between each pair of tokens. */
        public void Style2(int style, String token) {
            mark(token, () -> new StyleSpan(style));
        }

        public void Color2(int color, String token) {
            mark(token, () -> new ForegroundColorSpan(color));
        }

        public void BackColor2(int color, String token) {
            mark(token, () -> new BackgroundColorSpan(color));
        }

        public void Underscore2(String token) {
            mark(token, UnderlineSpan::new);
        }

        /** Removes each pair of tokens and styles the text between them; an empty token marks nothing. */
        private void mark(String token, Supplier<Object> span) {
            if (token.length() == 0)
                return;
            SpannableStringBuilder sb = getObject();
            while (true) {
                int start = sb.toString().indexOf(token);
                int end = start < 0 ? -1 : sb.toString().indexOf(token, start + token.length());
                if (end < 0)
                    return;
                sb.delete(end, end + token.length());
                sb.delete(start, start + token.length());
                end -= token.length();
                if (end > start)
                    sb.setSpan(span.get(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
