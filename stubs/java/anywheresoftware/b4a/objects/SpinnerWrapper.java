// Stand-in for the runtime's SpinnerWrapper: a real android.widget.Spinner over a list of strings.
package anywheresoftware.b4a.objects;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Choosing an item raises no eventName_ItemClick in this stub, unlike the real Spinner, which
 * raises it with the item's position and value.
 */
public class SpinnerWrapper extends ViewWrapper<Spinner> {
    @Override
    protected Spinner createView(BA ba) {
        Spinner s = new Spinner(ba.context);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ba.context, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapter);
        return s;
    }

    @SuppressWarnings("unchecked")
    private ArrayAdapter<String> adapter() {
        return (ArrayAdapter<String>) getObject().getAdapter();
    }

    public void AddAll(List items) {
        ArrayAdapter<String> a = adapter();
        for (int i = 0; i < items.getSize(); i++)
            a.add(String.valueOf(items.Get(i)));
    }

    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }

    public void setSelectedIndex(int index) {
        getObject().setSelection(index);
    }

    public void setPrompt(CharSequence prompt) {
        getObject().setPrompt(prompt);
    }
}
