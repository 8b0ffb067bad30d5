/*
 * Holds typed references to a settings screen's text views, switch, buttons and rows, so screen
 * code can reach them through one object. FragmentTagDetailsBindingImpl finds the views through
 * mapBindings and passes them to the protected constructor, which stores each in a final field
 * once. The class evaluates no expressions of its own; the subclass's binding methods only manage
 * its dirty flag. The parameter list carries one more view than there are fields, the CardView
 * named dividerView.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the settings layout. Fields follow the constructor order, except dividerView is not
 * kept.
 */
public abstract class FragmentTagDetailsBinding extends ViewDataBinding {

    /**
     * FragmentTagDetailsBindingImpl fills this from slot 34 of its bindings array and
     * settingsSubtitle from slot 35, so slot numbers do not follow field order.
     */
    public final AppCompatTextView settingsTitle;
    public final AppCompatTextView settingsSubtitle;
    /**
     * Filled from slot 33, ahead of both titles, and enableSwitch from slot 36.
     */
    public final LinearLayout switchRow;
    public final SwitchCompat enableSwitch;
    /**
     * enableLabel comes from slot 12 and statusRow from slot 11; fields are often paired as label
     * then row, while their slots run row then label.
     */
    public final AppCompatTextView enableLabel;
    public final LinearLayout statusRow;
    /**
     * The three buttons come from slots 38, 37 and 39, so primary and secondary are swapped
     * relative to their slot order.
     */
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final AppCompatButton tertiaryButton;
    /**
     * Filled from slot 28, with row2 from slot 27 just before it.
     */
    public final AppCompatTextView labelOne;
    public final LinearLayout row2;
    public final AppCompatTextView label2;
    public final LinearLayout row3;
    public final AppCompatTextView label3;
    public final LinearLayout row4;
    public final AppCompatTextView label4;
    /**
     * The dividerView argument, slot 2 in FragmentTagDetailsBindingImpl, sits between label4 and
     * this field in the constructor, so every later parameter is one position past its field.
     */
    public final AppCompatTextView label5;
    public final LinearLayout row5;
    public final AppCompatTextView label6;
    public final LinearLayout row6;
    public final AppCompatTextView label7;
    public final AppCompatTextView label8;
    public final LinearLayout row7;
    public final LinearLayout row8;
    public final AppCompatTextView label9;
    public final AppCompatTextView label10;
    public final LinearLayout row9;
    public final AppCompatTextView label11;
    public final LinearLayout row10;
    /**
     * Filled from slot 1, the first entry in FragmentTagDetailsBindingImpl's id table.
     */
    public final LinearLayout row11;
    public final AppCompatTextView label12;
    public final AppCompatTextView label13;
    public final LinearLayout row12;
    public final AppCompatTextView label14;
    public final LinearLayout row13;
    public final LinearLayout row14;
    public final AppCompatTextView label15;
    /**
     * Last parameter, filled from slot 9; adding a view means extending this list, the field list
     * and the subclass's super call together.
     */
    public final LinearLayout row15;

    /**
     * Parameter order must match the generated subclass's call exactly; a shifted argument lands
     * in the wrong field.
     */
    protected FragmentTagDetailsBinding(Object _bindingComponent,
                               View _root,
                               int _localFieldCount,
                               AppCompatTextView settingsTitle,
                               AppCompatTextView settingsSubtitle,
                               LinearLayout switchRow,
                               SwitchCompat enableSwitch,
                               AppCompatTextView enableLabel,
                               LinearLayout statusRow,
                               AppCompatButton primaryButton,
                               AppCompatButton secondaryButton,
                               AppCompatButton tertiaryButton,
                               AppCompatTextView labelOne,
                               LinearLayout row2,
                               AppCompatTextView label2,
                               LinearLayout row3,
                               AppCompatTextView label3,
                               LinearLayout row4,
                               AppCompatTextView label4,
                               CardView dividerView,
                               AppCompatTextView label5,
                               LinearLayout row5,
                               AppCompatTextView label6,
                               LinearLayout row6,
                               AppCompatTextView label7,
                               AppCompatTextView label8,
                               LinearLayout row7,
                               LinearLayout row8,
                               AppCompatTextView label9,
                               AppCompatTextView label10,
                               LinearLayout row9,
                               AppCompatTextView label11,
                               LinearLayout row10,
                               LinearLayout row11,
                               AppCompatTextView label12,
                               AppCompatTextView label13,
                               LinearLayout row12,
                               AppCompatTextView label14,
                               LinearLayout row13,
                               LinearLayout row14,
                               AppCompatTextView label15,
                               LinearLayout row15) {
        // FragmentTagDetailsBindingImpl passes 0 as the local field count, matching its
        // onFieldChange, which always returns false.
        super(_bindingComponent, _root, _localFieldCount);
        // Each stored view goes into the field of the same name, so renaming a parameter means
        // renaming its field too.
        this.settingsTitle = settingsTitle;
        this.settingsSubtitle = settingsSubtitle;
        this.switchRow = switchRow;
        this.enableSwitch = enableSwitch;
        this.enableLabel = enableLabel;
        this.statusRow = statusRow;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.labelOne = labelOne;
        this.row2 = row2;
        this.label2 = label2;
        this.row3 = row3;
        this.label3 = label3;
        this.row4 = row4;
        this.label4 = label4;
        // There is no assignment for dividerView between label4 and label5; the CardView is only
        // reachable through the view tree.
        this.label5 = label5;
        this.row5 = row5;
        this.label6 = label6;
        this.row6 = row6;
        this.label7 = label7;
        this.label8 = label8;
        this.row7 = row7;
        this.row8 = row8;
        this.label9 = label9;
        this.label10 = label10;
        this.row9 = row9;
        this.label11 = label11;
        this.row10 = row10;
        this.row11 = row11;
        this.label12 = label12;
        this.label13 = label13;
        this.row12 = row12;
        this.label14 = label14;
        this.row13 = row13;
        this.row14 = row14;
        this.label15 = label15;
        this.row15 = row15;
    }
}
