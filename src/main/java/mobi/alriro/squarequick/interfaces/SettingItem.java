/*
 * Callback for an item click, given the clicked view and its position.
 */
package mobi.alriro.squarequick.interfaces;

import android.view.View;

public interface SettingItem {
    void OnItemClik(View v, int Position);
}
