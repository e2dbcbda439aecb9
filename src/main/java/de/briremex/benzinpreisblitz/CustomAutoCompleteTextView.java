/*
 * An AutoCompleteTextView that opens its suggestion list while the text is still empty, so users
 * can pick before typing; otherwise the stock threshold rule decides.
 */
package de.briremex.benzinpreisblitz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

@SuppressLint("AppCompatCustomView")
public class CustomAutoCompleteTextView  extends AutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // show suggestions even when the text is empty
    @Override
    public boolean enoughToFilter() {
        // Disabled or adapter-less fields never filter, so the empty-text shortcut below cannot
        // open an inactive or empty dropdown.
        if(!isEnabled() || getAdapter() == null)
            return false;
        if(getText().length()==0)
            return true;
        return super.enoughToFilter();
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
