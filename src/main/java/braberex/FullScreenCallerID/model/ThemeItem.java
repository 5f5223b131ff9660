/*
 * Wraps one drawable resource id for a theme choice, fixed when the item is built.
 */
package braberex.FullScreenCallerID.model;

public class ThemeItem {

    int resId;

    public ThemeItem(int resId){
        this.resId=resId;
    }

    public int getResId() {
        return resId;
    }

}
