/*
 * Abstract data-binding base class for one layout, declaring in a single constructor the text
 * views, buttons, image views and linear layouts the layout is built from.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ContentBinding2 extends ViewDataBinding {
    protected ContentBinding2(Object _bindingComponent, View _root, int _localFieldCount, TextView txtActiveChannelsCount, AppCompatTextView txtChannelsViewMore, TextView txtPlanDetails, TextView btnDownloadPlan, ImageButton backBtnApp, ImageButton contactBtnApp, AppCompatImageView cardBtnApp, AppCompatButton btnMakePayment, AppCompatButton continueBtn, TextView planValueEndOut, TextView planValueStartIn, TextView planNameValue, AppCompatImageView btnContactFab, AppCompatTextView btnContactFabText, TextView mobileNumberValue, TextView planPeriodValue, AppCompatImageView dropDownIcon, LinearLayout clBasePlanBodyLayout, LinearLayout llLayoutItem1, LinearLayout llLayoutItem2, LinearLayout llLayoutItem3, LinearLayout llLayoutItem4, LinearLayout llLayoutItem5, LinearLayout llLayoutItem6, LinearLayout llLayoutItem7, LinearLayout llLayoutItem8, LinearLayout llLayoutItem9, LinearLayout llLayoutItem10, LinearLayout llLayoutItem11, LinearLayout llLayoutItem12, LinearLayout llLayoutItem13, TextView tvItem1Value, TextView tvItem2Value, TextView tvItem3Value, LinearLayout llContactSupport, AppCompatTextView btnMakePaymentFabText, AppCompatTextView txtOutstandingTitle, TextView txtMonthsInOut, AppCompatTextView contactBtnApp2, TextView tvPackTitle, TextView tvPackKbps, TextView tvExpiry) {
        // Only the binding component, root view and local field count reach ViewDataBinding, which
        // sizes its table of observed local fields from that count.
        super(_bindingComponent, _root, _localFieldCount);
    }
}
