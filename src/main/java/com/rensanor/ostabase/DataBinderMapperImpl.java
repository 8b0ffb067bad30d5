/*
 * Maps a layout id to the binding object for that layout's inflated root view. A static table,
 * filled once when the class loads and only read after that, gives each of 161 layouts a code from
 * 1 to 161. getDataBinder turns the id into a code, requires the root view to carry a tag, and
 * passes code and tag to one of four switch methods, chosen by which block of 50 the code falls
 * in. Each case accepts one tag string and constructs that layout's binding class, or throws
 * IllegalArgumentException. Ids missing from the table give null rather than an exception, and
 * collectDependencies adds the base adapters library mapper.
 */
package com.rensanor.ostabase;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentContainerBinding;
import unnamed.ActivityCustomDialogBinding;
import unnamed.FragmentFastagPaymentSourceBinding;
import unnamed.FragmentSpecialRechargeBinding;
import unnamed.ViewHomeFastagNewUserBinding;
import unnamed.ViewLoaderBinding;
import unnamed.FastagPaymentListItemBinding;
import unnamed.FragmentProcessOstaStatusBinding;
import unnamed.BillerTypeBinding;
import unnamed.ActivityServiceComplaintDescriptionBinding;
import unnamed.FragmentAggrePayWebViewBinding;
import unnamed.ViewOstaPayBillpayBinding;
import unnamed.AddOstaFastagBindingImpl;
import unnamed.DebugBindingImpl;
import unnamed.FragmentAddostaFastagPinBinding;
import unnamed.FragmentTabBinding;
import unnamed.FragmentHomeBinding;
import unnamed.OnBoardingFragmentBinding;
import unnamed.PaymentListItemBinding;
import unnamed.FragmentProfileDetailsFastagBinding;
import unnamed.FragmentRegisterBinding;
import unnamed.ActivityShowDisputeDocBinding;
import unnamed.FragmentVehicleDetailsFastagBinding;
import unnamed.ViewOstaPayBinding;
import unnamed.FragmentAddOstaBindingImpl;
import unnamed.ActivityDisputeBinding2;
import unnamed.FastagProfileListBinding;
import unnamed.FragmentThreeGBinding;
import unnamed.HomeItemBinding;
import unnamed.ActivityOperatorsBinding;
import unnamed.ActivityPaymentListBinding;
import unnamed.FragmentProfileBinding;
import unnamed.ActivityReleaseFastagOstaBinding;
import unnamed.DialogSuccessBinding;
import unnamed.ViewAccountOtpBinding;
import unnamed.ViewOstaTitleBillpayBinding;
import unnamed.CircleCheckBoxBinding;
import unnamed.FormFieldsBinding;
import unnamed.ActivityFastagStatementBinding;
import unnamed.FragmentTwogBinding;
import unnamed.ViewHomeNewUserBinding;
import unnamed.OperatorListItemBinding;
import unnamed.FragmentPaymentSettingsBinding;
import unnamed.FragmentProfileListBinding;
import unnamed.FragmentReleaseBinding;
import unnamed.FragmentSuccessBinding;
import unnamed.InnerBinding;
import unnamed.ViewOstaTitleBinding;
import unnamed.FragmentAddOstaQrBindingImpl;
import unnamed.ActivityEditOstaBinding;
import unnamed.ActivityFastagTransactionReportBinding;
import unnamed.ActivityGenerateReportBinding;
import unnamed.ViewHomeRepeatUserBinding;
import unnamed.ViewDialogBinding;
import unnamed.PaymentSettingListItemBinding;
import unnamed.ProfileListItemBinding;
import unnamed.RecentTransactionsBinding;
import unnamed.SupportBinding;
import unnamed.ViewBillpayToolbarBinding;
import unnamed.ViewPlansListItemsBinding;
import unnamed.ActivityAddPaymentBinding;
import unnamed.EditProfileBinding;
import unnamed.FragmentFastagTransactionsBinding;
import unnamed.FragmentChartBinding;
import unnamed.ViewHomeFastagRepeatUserBinding;
import unnamed.ActivityOstaDetailBinding;
import unnamed.RecyclerLayoutBinding;
import unnamed.CrescentLayoutBinding;
import unnamed.InputFormLayoutBinding;
import unnamed.PinEntryLayoutBinding;
import unnamed.ViewDebitBinding;
import unnamed.ViewProceedBillpayBinding;
import unnamed.JustifyTextLayoutBinding;
import unnamed.ProgressLayoutBinding;
import unnamed.ActivityFastagBinding;
import unnamed.FastagTransactionListBinding;
import unnamed.ActivityHelpBinding;
import unnamed.ViewHomePaymentBinding;
import unnamed.OstaDetailListItemBinding;
import unnamed.PaymentSourceItemBinding;
import unnamed.ActivityRechargeBinding;
import unnamed.ResetPwdBinding;
import unnamed.FragmentTopUpFastagBinding;
import unnamed.ViewDebitCvvBinding;
import unnamed.IncludedHeaderBinding;
import unnamed.ActivityFetchBillBinding;
import unnamed.BankListItemBinding;
import unnamed.FragmentFastagBankListBinding;
import unnamed.ActivityFastagVehicleTMCBinding;
import unnamed.HelpDetailListItemBinding;
import unnamed.FragmentInternetBankingValidationBinding;
import unnamed.OstaListItemBinding;
import unnamed.FragmentPaymentListBinding;
import unnamed.FragmentRechargeBinding;
import unnamed.FragmentSaveCardCvvBinding;
import unnamed.FragmentTagDetailsBindingImpl;
import unnamed.FabMenuBinding2;
import unnamed.AnimationBinding2;
import unnamed.ActivityPinBinding;
import unnamed.CategoryListItemBinding;
import unnamed.ActivityFastagChargeBackBinding;
import unnamed.ActivityFetchRechargeTransactionsBinding;
import unnamed.HelpBinding;
import unnamed.InviteFriendsBinding;
import unnamed.OstaOtpFragmentBinding;
import unnamed.PaymentTypeItemBinding;
import unnamed.RechargeReciptDialogBinding;
import unnamed.ActivityScanpayBinding;
import unnamed.FragmentTransactionComplaintBinding;
import unnamed.ViewFastagTransactionDetailsBinding;
import unnamed.ViewOstaDetailBinding;
import unnamed.ActivityViewCircleBinding;
import unnamed.FragmentCardValidtionBinding;
import unnamed.ActivityDisputeFastagBinding;
import unnamed.ActivityFilterBinding;
import unnamed.HelpListItemBinding;
import unnamed.LoginFragmentBinding;
import unnamed.OstaPinRegistrationFragmentBinding;
import unnamed.FragmentPinBinding;
import unnamed.RechargeStatusDialogSuccessBinding;
import unnamed.FragmentScanQrBinding2;
import unnamed.TransactionDetailBinding;
import unnamed.ViewHomeProgressBinding;
import unnamed.ViewTransactionDetailBinding;
import unnamed.ActivityViewPlansBinding;
import unnamed.ChargebackCommentsListBinding;
import unnamed.FragmentFastagBinding2;
import unnamed.FragmentFourgBinding;
import unnamed.FragmentHistoryBinding;
import unnamed.FragmentPINOptionsBinding;
import unnamed.OstaStatusListItemBinding;
import unnamed.ActivityPreviewReportBinding;
import unnamed.RechargeStatusBinding;
import unnamed.FragmentSearchBinding;
import unnamed.ActivityTransactionDescriptionBindingImpl;
import unnamed.ToolbarBinding;
import unnamed.WebViewBinding;
import unnamed.ActivityAddFastagPaymentSourceBinding;
import unnamed.ActivityChargeBackCommentsBinding;
import unnamed.FastagListItemBinding;
import unnamed.FragmentFullTalktimeBinding;
import unnamed.TransactionStatusBinding;
import unnamed.LogoutBinding;
import unnamed.RecentSpendsListItemBinding;
import unnamed.FragmentProcessOstaBinding;
import unnamed.RechargeTransactionItemBinding;
import unnamed.SearchListItemBinding;
import unnamed.FragmentUPIValidationBinding;
import unnamed.ViewInbBinding;
import unnamed.ActivityAddostaBinding;
import unnamed.ComplaintStatusBinding;
import unnamed.ContentLayoutBinding;
import unnamed.FragmentRecargeStatusBinding;
import unnamed.HomeActivityBinding;
import unnamed.MenuBinding;
import unnamed.FragmentOtpBinding;
import unnamed.ProcessOstaListItemBinding;
import unnamed.ActivityOnBoardingBinding;
import unnamed.FragmentSelectPaymentSourceBinding;
import unnamed.FragmentEditOstaBinding;
import unnamed.ViewMpinBinding;

/**
 * Overrides both getDataBinder overloads and collectDependencies of DataBinderMapper. The class
 * keeps no instance fields, so every instance reads the same static table and returns the same
 * results for the same id, view and tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout ids and values are the codes used as case labels in the block methods. 161
     * is only the starting capacity, so a further put still works and the array simply grows.
     * SparseIntArray.get returns 0 for a key that was never put, which is why getDataBinder treats
     * a code of 0 or less as an unknown layout.
     */
    private static final SparseIntArray layoutIdCodes = new SparseIntArray(161);

    static {
        // Codes run from 1 to 161 with no gaps and no repeats. Each code must match a case label
        // in the method that covers its block of 50. A code must never be reused: two layouts
        // sharing a code would reach the same case, and the tag check there would reject one of
        // them with IllegalArgumentException. If the same layout id were put twice, the later put
        // would replace the earlier code.
        // Entries follow the alphabetical order of the layout names. The order of put calls does
        // not affect lookups, but it keeps each layout's code easy to find and the next free code
        // obvious.
        layoutIdCodes.put(R.layout.activity_add_fastag, 1);
        // A code is only the layout's position in this list and is not derived from the id value,
        // so activity_add_fastag_payment_source gets 2 because it sorts right after
        // activity_add_fastag.
        layoutIdCodes.put(R.layout.activity_add_fastag_payment_source, 2);
        layoutIdCodes.put(R.layout.activity_add_payment, 3);
        layoutIdCodes.put(R.layout.activity_addosta, 4);
        layoutIdCodes.put(R.layout.activity_charge_back_comments, 5);
        layoutIdCodes.put(R.layout.activity_custom_dialog, 6);
        layoutIdCodes.put(R.layout.activity_dispute, 7);
        layoutIdCodes.put(R.layout.activity_dispute_fastag, 8);
        layoutIdCodes.put(R.layout.activity_edit_osta, 9);
        layoutIdCodes.put(R.layout.activity_fastag, 10);
        layoutIdCodes.put(R.layout.activity_fastag_charge_back, 11);
        layoutIdCodes.put(R.layout.activity_fastag_statement, 12);
        layoutIdCodes.put(R.layout.activity_fastag_transaction_report, 13);
        layoutIdCodes.put(R.layout.activity_fastag_vehicle_t_m_c, 14);
        layoutIdCodes.put(R.layout.activity_fetch_bill, 15);
        layoutIdCodes.put(R.layout.activity_fetch_recharge_transactions, 16);
        layoutIdCodes.put(R.layout.activity_filter, 17);
        layoutIdCodes.put(R.layout.activity_help, 18);
        // osta_activity_home sits at 19, where activity_home would sort, and case 19 in
        // bindLayouts1To50 accepts only the tag built from osta_activity_home, so the name in this
        // put and the tag string in that case have to change together.
        layoutIdCodes.put(R.layout.osta_activity_home, 19);
        // activity_login at 20 is bound by ActivityOnBoardingBinding in case 20, while
        // fragment_onboarding at 71 gets OnBoardingFragmentBinding. The put only fixes the code;
        // which class gets built is decided by the switch case.
        layoutIdCodes.put(R.layout.activity_login, 20);
        layoutIdCodes.put(R.layout.activity_logout, 21);
        layoutIdCodes.put(R.layout.activity_menu, 22);
        layoutIdCodes.put(R.layout.activity_operators, 23);
        layoutIdCodes.put(R.layout.activity_osta_detail, 24);
        layoutIdCodes.put(R.layout.activity_payment_list, 25);
        layoutIdCodes.put(R.layout.activity_pin, 26);
        layoutIdCodes.put(R.layout.activity_recharge, 27);
        layoutIdCodes.put(R.layout.activity_release_fastag_osta, 28);
        layoutIdCodes.put(R.layout.activity_report, 29);
        layoutIdCodes.put(R.layout.activity_scanpay, 30);
        layoutIdCodes.put(R.layout.activity_service_complaint_description, 31);
        layoutIdCodes.put(R.layout.activity_show_dispute_doc, 32);
        layoutIdCodes.put(R.layout.activity_txn_report, 33);
        layoutIdCodes.put(R.layout.activity_view_circle, 34);
        layoutIdCodes.put(R.layout.activity_view_plans, 35);
        layoutIdCodes.put(R.layout.add_osta_list_item, 36);
        layoutIdCodes.put(R.layout.bank_list_item, 37);
        layoutIdCodes.put(R.layout.category_list_item, 38);
        layoutIdCodes.put(R.layout.chargeback_comments_list, 39);
        layoutIdCodes.put(R.layout.dialog_success, 40);
        layoutIdCodes.put(R.layout.dth_layout, 41);
        layoutIdCodes.put(R.layout.fastag_list_item, 42);
        layoutIdCodes.put(R.layout.fastag_osta_list_item, 43);
        layoutIdCodes.put(R.layout.fastag_payment_list_item, 44);
        layoutIdCodes.put(R.layout.fastag_profile_list, 45);
        layoutIdCodes.put(R.layout.fastag_transaction_list, 46);
        layoutIdCodes.put(R.layout.fragment_about_us, 47);
        layoutIdCodes.put(R.layout.fragment_add_osta, 48);
        layoutIdCodes.put(R.layout.fragment_add_osta_fastag, 49);
        // Code 50 is the last code of the first block, because (50 - 1) / 50 = 0 in integer
        // division, so getDataBinder sends it to bindLayouts1To50.
        layoutIdCodes.put(R.layout.fragment_addosta_fastag_pin, 50);
        // Code 51 opens the second block, because (51 - 1) / 50 = 1 selects bindLayouts51To100.
        // Moving a layout across this boundary means moving its case to the other method as well.
        layoutIdCodes.put(R.layout.fragment_aggre_pay_web_view, 51);
        layoutIdCodes.put(R.layout.fragment_bank_list, 52);
        layoutIdCodes.put(R.layout.fragment_card_validtion, 53);
        layoutIdCodes.put(R.layout.fragment_complaint_status, 54);
        layoutIdCodes.put(R.layout.fragment_debug, 55);
        layoutIdCodes.put(R.layout.fragment_edit_osta, 56);
        layoutIdCodes.put(R.layout.fragment_edit_profile, 57);
        layoutIdCodes.put(R.layout.fragment_fastag, 58);
        layoutIdCodes.put(R.layout.fragment_fastag_bank_list, 59);
        layoutIdCodes.put(R.layout.fragment_fastag_payment_source, 60);
        layoutIdCodes.put(R.layout.fragment_fastag_transactions, 61);
        layoutIdCodes.put(R.layout.fragment_fourg, 62);
        layoutIdCodes.put(R.layout.fragment_full_talktime, 63);
        layoutIdCodes.put(R.layout.fragment_help, 64);
        layoutIdCodes.put(R.layout.fragment_history, 65);
        layoutIdCodes.put(R.layout.fragment_history_list, 66);
        layoutIdCodes.put(R.layout.fragment_home, 67);
        layoutIdCodes.put(R.layout.fragment_internet_banking_validation, 68);
        layoutIdCodes.put(R.layout.fragment_invite_friends, 69);
        layoutIdCodes.put(R.layout.fragment_login, 70);
        layoutIdCodes.put(R.layout.fragment_onboarding, 71);
        layoutIdCodes.put(R.layout.fragment_osta_p_i_n, 72);
        layoutIdCodes.put(R.layout.fragment_osta_p_i_n_registration, 73);
        layoutIdCodes.put(R.layout.fragment_osta_qr, 74);
        layoutIdCodes.put(R.layout.fragment_otp, 75);
        layoutIdCodes.put(R.layout.fragment_p_i_n_options, 76);
        layoutIdCodes.put(R.layout.fragment_payment_detail_list, 77);
        layoutIdCodes.put(R.layout.fragment_payment_list, 78);
        layoutIdCodes.put(R.layout.fragment_payment_settings, 79);
        layoutIdCodes.put(R.layout.fragment_pin, 80);
        layoutIdCodes.put(R.layout.fragment_process_osta, 81);
        layoutIdCodes.put(R.layout.fragment_process_osta_status, 82);
        layoutIdCodes.put(R.layout.fragment_profile, 83);
        layoutIdCodes.put(R.layout.fragment_profile_details_fastag, 84);
        layoutIdCodes.put(R.layout.fragment_profile_list, 85);
        // fragment_recarge_status at 86 and fragment_recharge_status at 88 are separate entries
        // with separate codes, cases and binding classes. Renaming one spelling to match the other
        // would collide on the same name.
        layoutIdCodes.put(R.layout.fragment_recarge_status, 86);
        layoutIdCodes.put(R.layout.fragment_recharge, 87);
        layoutIdCodes.put(R.layout.fragment_recharge_status, 88);
        layoutIdCodes.put(R.layout.fragment_register, 89);
        layoutIdCodes.put(R.layout.fragment_register_complaint, 90);
        layoutIdCodes.put(R.layout.fragment_release, 91);
        layoutIdCodes.put(R.layout.fragment_reset_password, 92);
        layoutIdCodes.put(R.layout.fragment_reset_pin, 93);
        layoutIdCodes.put(R.layout.fragment_save_card_cvv, 94);
        layoutIdCodes.put(R.layout.fragment_scan_qr, 95);
        layoutIdCodes.put(R.layout.fragment_search, 96);
        layoutIdCodes.put(R.layout.fragment_select_payment_source, 97);
        layoutIdCodes.put(R.layout.fragment_special_recharge, 98);
        layoutIdCodes.put(R.layout.fragment_success, 99);
        // Code 100 is the last code of the second block, since (100 - 1) / 50 = 1. Code 101 on the
        // next line gives 2 and goes to bindLayouts101To150.
        layoutIdCodes.put(R.layout.fragment_support, 100);
        layoutIdCodes.put(R.layout.fragment_t_p_i_n_registration, 101);
        layoutIdCodes.put(R.layout.fragment_tab, 102);
        layoutIdCodes.put(R.layout.fragment_tag_details, 103);
        layoutIdCodes.put(R.layout.fragment_three_g, 104);
        layoutIdCodes.put(R.layout.fragment_top_up_fastag, 105);
        layoutIdCodes.put(R.layout.fragment_transaction_complaint, 106);
        layoutIdCodes.put(R.layout.fragment_transaction_description, 107);
        layoutIdCodes.put(R.layout.fragment_transaction_detail, 108);
        layoutIdCodes.put(R.layout.fragment_twog, 109);
        layoutIdCodes.put(R.layout.fragment_u_p_i_validation, 110);
        layoutIdCodes.put(R.layout.fragment_vehicle_details_fastag, 111);
        // fragment_webview at 112 and fragment_aggre_pay_web_view at 51 are unrelated entries: the
        // first builds WebViewBinding in the third block and the second builds
        // FragmentAggrePayWebViewBinding in the second.
        layoutIdCodes.put(R.layout.fragment_webview, 112);
        layoutIdCodes.put(R.layout.help_detail_list_item, 113);
        layoutIdCodes.put(R.layout.help_list_item, 114);
        layoutIdCodes.put(R.layout.home_list_item, 115);
        layoutIdCodes.put(R.layout.operator_list_item, 116);
        layoutIdCodes.put(R.layout.osta_detail_list_item, 117);
        layoutIdCodes.put(R.layout.osta_list_item, 118);
        layoutIdCodes.put(R.layout.osta_status_list_item, 119);
        layoutIdCodes.put(R.layout.payment_list_item, 120);
        layoutIdCodes.put(R.layout.payment_setting_list_item, 121);
        layoutIdCodes.put(R.layout.payment_source_item, 122);
        layoutIdCodes.put(R.layout.payment_type_item, 123);
        layoutIdCodes.put(R.layout.process_osta_list_item, 124);
        layoutIdCodes.put(R.layout.profile_list_item, 125);
        layoutIdCodes.put(R.layout.recent_spends_list_item, 126);
        layoutIdCodes.put(R.layout.recent_transactions, 127);
        layoutIdCodes.put(R.layout.recharge_recipt_dialog, 128);
        layoutIdCodes.put(R.layout.recharge_status_dialog_success, 129);
        layoutIdCodes.put(R.layout.recharge_transaction_item, 130);
        layoutIdCodes.put(R.layout.search_list_item, 131);
        layoutIdCodes.put(R.layout.view_account_otp, 132);
        layoutIdCodes.put(R.layout.view_base_toolbar, 133);
        layoutIdCodes.put(R.layout.view_billpay_toolbar, 134);
        layoutIdCodes.put(R.layout.view_debit, 135);
        layoutIdCodes.put(R.layout.view_debit_cvv, 136);
        layoutIdCodes.put(R.layout.view_dialog, 137);
        layoutIdCodes.put(R.layout.view_fabmenu, 138);
        layoutIdCodes.put(R.layout.view_fastag_transaction_details, 139);
        layoutIdCodes.put(R.layout.view_graph, 140);
        layoutIdCodes.put(R.layout.view_home_fastag_new_user, 141);
        layoutIdCodes.put(R.layout.view_home_fastag_repeat_user, 142);
        layoutIdCodes.put(R.layout.view_home_new_user, 143);
        layoutIdCodes.put(R.layout.view_home_payment, 144);
        layoutIdCodes.put(R.layout.view_home_progress, 145);
        layoutIdCodes.put(R.layout.view_home_repeat_user, 146);
        layoutIdCodes.put(R.layout.view_home_toolbar, 147);
        layoutIdCodes.put(R.layout.view_inb, 148);
        layoutIdCodes.put(R.layout.view_loader, 149);
        // Code 150 ends the third block, since (150 - 1) / 50 = 2. view_osta_detail at 151 gives
        // (151 - 1) / 50 = 3 and is the first code that bindLayouts151To161 handles.
        layoutIdCodes.put(R.layout.view_mpin, 150);
        layoutIdCodes.put(R.layout.view_osta_detail, 151);
        layoutIdCodes.put(R.layout.view_osta_pay, 152);
        layoutIdCodes.put(R.layout.view_osta_pay_billpay, 153);
        layoutIdCodes.put(R.layout.view_osta_title, 154);
        layoutIdCodes.put(R.layout.view_osta_title_billpay, 155);
        layoutIdCodes.put(R.layout.view_plans_list_items, 156);
        layoutIdCodes.put(R.layout.view_proceed, 157);
        layoutIdCodes.put(R.layout.view_proceed_billpay, 158);
        layoutIdCodes.put(R.layout.view_profile, 159);
        layoutIdCodes.put(R.layout.view_progress, 160);
        // 161 is the highest code. A new layout given 162 computes group (162 - 1) / 50 = 3 and
        // reaches bindLayouts151To161, so it needs a case there or it falls to that method's
        // default and gets null. Codes 201 and above give group 4 or more, which getDataBinder
        // returns null for unless another block method and branch are added.
        layoutIdCodes.put(R.layout.view_transaction_detail, 161);
    }

    /**
     * Returns a new one-element list that holds the mapper from
     * androidx.databinding.library.baseAdapters, so the data binding runtime also consults that
     * library's mapper next to this one. Each call builds a fresh list and a fresh mapper
     * instance, and nothing is cached in this class.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper added on the next line.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Resolves a binding for one root view in four steps: look up the code, require a tag, pick a
     * block with (code - 1) / 50, and let that block's switch compare the tag and construct the
     * binding. The result is null for ids missing from the table, RuntimeException for a view
     * without a tag, and IllegalArgumentException from the block method when the tag does not
     * match. bindingComponent is passed unchanged to the binding constructor and is never
     * inspected here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A missing id yields 0 here instead of an exception. Example: an id never put returns 0,
        // so the next check returns null.
        int code = layoutIdCodes.get(layoutId);
        // The code is checked before the view is touched, so an unknown layout returns null even
        // for a view without a tag, or for a null view. For a known id the view must be non-null,
        // because getTag is called on it next.
        if (code <= 0) {
            return null;
        }
        // The tag is read once and handed down, so the block method compares against exactly the
        // object read here and does not call getTag again.
        Object tag = view.getTag();
        if (tag == null) {
            // For a known layout a missing tag is treated as a hard failure rather than a miss.
            // That keeps the null result reserved for ids this mapper does not know.
            throw new RuntimeException("view must have a tag");
        }
        // Codes are split into groups of 50 to keep each switch method small
        int group = (code - 1) / 50;
        // Group 0 holds exactly codes 1 to 50, the full range of bindLayouts1To50's cases.
        if (group == 0) {
            return bindLayouts1To50(bindingComponent, view, code, tag);
        }
        // Group 1 is codes 51 to 100, and group 2 below is codes 101 to 150. Each group value
        // matches only one branch, so the order in which the branches are tested does not change
        // the result.
        if (group == 1) {
            return bindLayouts51To100(bindingComponent, view, code, tag);
        }
        if (group == 2) {
            return bindLayouts101To150(bindingComponent, view, code, tag);
        }
        // Only groups 0 to 3 have a block method. A larger group needs a code of 201 or more, and
        // such a code returns null here without the tag being compared.
        if (group != 3) {
            return null;
        }
        // Group 3 covers codes 151 to 200, but bindLayouts151To161 only has cases up to 161. A
        // code from 162 to 200 would pass this branch and get null from that method's default.
        return bindLayouts151To161(bindingComponent, view, code, tag);
    }

    /**
     * Handles a layout whose binding spans several root views. After the same table lookup and a
     * tag check on the first view, it returns null for every input, so no layout in this table
     * produces a binding through this overload.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null array, an empty array or an id missing from the table returns null before any
        // view is read; the lookup relies on SparseIntArray.get returning 0 for a missing id.
        if (views == null || views.length == 0 || layoutIdCodes.get(layoutId) <= 0) {
            return null;
        }
        // Only the first element's tag is checked, and that element must be non-null or getTag
        // throws NullPointerException. The other elements are never read.
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Reached for a known id whose first view has a tag. There is no switch here, so such
        // input still produces null.
        return null;
    }

    /**
     * Handles codes 1 to 50. Each case accepts one tag string, the layout name with the prefix
     * layout/ and the suffix _0. On a match it builds that layout's binding from the component and
     * view; on any other tag it throws IllegalArgumentException naming the layout and the tag
     * received. Every case returns or throws, so no case falls through to the next. A code outside
     * 1 to 50 reaches default and gives null.
     */
    private final ViewDataBinding bindLayouts1To50(DataBindingComponent bindingComponent, View view, int code, Object tag) {
        switch (code) {
            case 1:
                // equals is called on the string literal, so the tag itself is never dereferenced
                // here. A tag of another type, such as an Integer, compares unequal and reaches
                // the throw, where string concatenation uses its string form.
                if ("layout/activity_add_fastag_0".equals(tag)) {
                    // activity_add_fastag is bound by FragmentContainerBinding; the class name
                    // does not follow the layout name, so trace this layout by its tag string or
                    // by code 1.
                    return new FragmentContainerBinding(bindingComponent, view);
                }
                // Once a code is found, a wrong tag throws instead of returning null the way an
                // unknown id does. Example: a view tagged layout/activity_add_payment_0 passed
                // with activity_add_fastag's id stops here, even though that tag is valid for code
                // 3.
                throw new IllegalArgumentException("The tag for activity_add_fastag is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_add_fastag_payment_source_0".equals(tag)) {
                    return new ActivityAddFastagPaymentSourceBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_fastag_payment_source is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_add_payment_0".equals(tag)) {
                    return new ActivityAddPaymentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_payment is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_addosta_0".equals(tag)) {
                    return new ActivityAddostaBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_addosta is invalid. Received: " + tag);
            case 5:
                if ("layout/activity_charge_back_comments_0".equals(tag)) {
                    return new ActivityChargeBackCommentsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_charge_back_comments is invalid. Received: " + tag);
            case 6:
                if ("layout/activity_custom_dialog_0".equals(tag)) {
                    return new ActivityCustomDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_custom_dialog is invalid. Received: " + tag);
            case 7:
                if ("layout/activity_dispute_0".equals(tag)) {
                    // activity_dispute is bound by ActivityDisputeBinding2, and
                    // activity_dispute_fastag at code 8 has its own class,
                    // ActivityDisputeFastagBinding, so the two layouts share no binding type.
                    return new ActivityDisputeBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_dispute is invalid. Received: " + tag);
            case 8:
                if ("layout/activity_dispute_fastag_0".equals(tag)) {
                    return new ActivityDisputeFastagBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_dispute_fastag is invalid. Received: " + tag);
            case 9:
                if ("layout/activity_edit_osta_0".equals(tag)) {
                    return new ActivityEditOstaBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_edit_osta is invalid. Received: " + tag);
            case 10:
                if ("layout/activity_fastag_0".equals(tag)) {
                    // activity_fastag at code 10 builds ActivityFastagBinding, while
                    // fragment_fastag at code 58 builds FragmentFastagBinding2. The two names
                    // differ only in prefix, and each is kept apart by its own tag string.
                    return new ActivityFastagBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_fastag is invalid. Received: " + tag);
            case 11:
                if ("layout/activity_fastag_charge_back_0".equals(tag)) {
                    return new ActivityFastagChargeBackBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_fastag_charge_back is invalid. Received: " + tag);
            case 12:
                if ("layout/activity_fastag_statement_0".equals(tag)) {
                    return new ActivityFastagStatementBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_fastag_statement is invalid. Received: " + tag);
            case 13:
                if ("layout/activity_fastag_transaction_report_0".equals(tag)) {
                    return new ActivityFastagTransactionReportBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_fastag_transaction_report is invalid. Received: " + tag);
            case 14:
                if ("layout/activity_fastag_vehicle_t_m_c_0".equals(tag)) {
                    // The tag spells the layout as activity_fastag_vehicle_t_m_c with underscores
                    // between the letters, and only that exact spelling matches; the class name
                    // ActivityFastagVehicleTMCBinding drops those underscores.
                    return new ActivityFastagVehicleTMCBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_fastag_vehicle_t_m_c is invalid. Received: " + tag);
            case 15:
                if ("layout/activity_fetch_bill_0".equals(tag)) {
                    return new ActivityFetchBillBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_fetch_bill is invalid. Received: " + tag);
            case 16:
                if ("layout/activity_fetch_recharge_transactions_0".equals(tag)) {
                    return new ActivityFetchRechargeTransactionsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_fetch_recharge_transactions is invalid. Received: " + tag);
            case 17:
                if ("layout/activity_filter_0".equals(tag)) {
                    return new ActivityFilterBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_filter is invalid. Received: " + tag);
            case 18:
                if ("layout/activity_help_0".equals(tag)) {
                    return new ActivityHelpBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
            case 19:
                if ("layout/osta_activity_home_0".equals(tag)) {
                    // Code 19 accepts only the tag built from osta_activity_home and builds
                    // HomeActivityBinding, whose name follows neither the layout name nor its
                    // position in the table.
                    return new HomeActivityBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
            case 20:
                if ("layout/activity_login_0".equals(tag)) {
                    // activity_login is bound by ActivityOnBoardingBinding, not by a class named
                    // after the login layout; LoginFragmentBinding belongs to fragment_login at
                    // code 70.
                    return new ActivityOnBoardingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            case 21:
                if ("layout/activity_logout_0".equals(tag)) {
                    // activity_logout builds LogoutBinding, and activity_menu at code 22 builds
                    // MenuBinding; both class names drop the activity prefix the layout names
                    // carry.
                    return new LogoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_logout is invalid. Received: " + tag);
            case 22:
                if ("layout/activity_menu_0".equals(tag)) {
                    return new MenuBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_menu is invalid. Received: " + tag);
            case 23:
                if ("layout/activity_operators_0".equals(tag)) {
                    return new ActivityOperatorsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_operators is invalid. Received: " + tag);
            case 24:
                if ("layout/activity_osta_detail_0".equals(tag)) {
                    return new ActivityOstaDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_osta_detail is invalid. Received: " + tag);
            case 25:
                if ("layout/activity_payment_list_0".equals(tag)) {
                    return new ActivityPaymentListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_payment_list is invalid. Received: " + tag);
            case 26:
                if ("layout/activity_pin_0".equals(tag)) {
                    // activity_pin at 26 builds ActivityPinBinding, which is separate from
                    // FragmentPinBinding at 80 and from ViewMpinBinding at 150.
                    return new ActivityPinBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_pin is invalid. Received: " + tag);
            case 27:
                if ("layout/activity_recharge_0".equals(tag)) {
                    return new ActivityRechargeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
            case 28:
                if ("layout/activity_release_fastag_osta_0".equals(tag)) {
                    return new ActivityReleaseFastagOstaBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_release_fastag_osta is invalid. Received: " + tag);
            case 29:
                if ("layout/activity_report_0".equals(tag)) {
                    // activity_report is bound by ActivityGenerateReportBinding, and
                    // activity_txn_report at code 33 by ActivityPreviewReportBinding, so the two
                    // report screens have unrelated class names.
                    return new ActivityGenerateReportBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_report is invalid. Received: " + tag);
            case 30:
                if ("layout/activity_scanpay_0".equals(tag)) {
                    return new ActivityScanpayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_scanpay is invalid. Received: " + tag);
            case 31:
                if ("layout/activity_service_complaint_description_0".equals(tag)) {
                    return new ActivityServiceComplaintDescriptionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_service_complaint_description is invalid. Received: " + tag);
            case 32:
                if ("layout/activity_show_dispute_doc_0".equals(tag)) {
                    return new ActivityShowDisputeDocBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_show_dispute_doc is invalid. Received: " + tag);
            case 33:
                if ("layout/activity_txn_report_0".equals(tag)) {
                    // activity_txn_report builds ActivityPreviewReportBinding, which is distinct
                    // from ActivityFastagTransactionReportBinding at code 13 despite the similar
                    // layout names.
                    return new ActivityPreviewReportBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_txn_report is invalid. Received: " + tag);
            case 34:
                if ("layout/activity_view_circle_0".equals(tag)) {
                    return new ActivityViewCircleBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_view_circle is invalid. Received: " + tag);
            case 35:
                if ("layout/activity_view_plans_0".equals(tag)) {
                    return new ActivityViewPlansBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_view_plans is invalid. Received: " + tag);
            case 36:
                if ("layout/add_osta_list_item_0".equals(tag)) {
                    // add_osta_list_item is bound by CircleCheckBoxBinding; its class name has no
                    // part in common with the layout name, so search by code 36 when tracing it.
                    return new CircleCheckBoxBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for add_osta_list_item is invalid. Received: " + tag);
            case 37:
                if ("layout/bank_list_item_0".equals(tag)) {
                    return new BankListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for bank_list_item is invalid. Received: " + tag);
            case 38:
                if ("layout/category_list_item_0".equals(tag)) {
                    return new CategoryListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for category_list_item is invalid. Received: " + tag);
            case 39:
                if ("layout/chargeback_comments_list_0".equals(tag)) {
                    return new ChargebackCommentsListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for chargeback_comments_list is invalid. Received: " + tag);
            case 40:
                if ("layout/dialog_success_0".equals(tag)) {
                    return new DialogSuccessBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_success is invalid. Received: " + tag);
            case 41:
                if ("layout/dth_layout_0".equals(tag)) {
                    // dth_layout builds FormFieldsBinding; this case is the only place that ties
                    // the two names together.
                    return new FormFieldsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dth_layout is invalid. Received: " + tag);
            case 42:
                if ("layout/fastag_list_item_0".equals(tag)) {
                    return new FastagListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fastag_list_item is invalid. Received: " + tag);
            case 43:
                if ("layout/fastag_osta_list_item_0".equals(tag)) {
                    // fastag_osta_list_item builds ContentLayoutBinding, while the similar
                    // fastag_list_item at code 42 builds FastagListItemBinding.
                    return new ContentLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fastag_osta_list_item is invalid. Received: " + tag);
            case 44:
                if ("layout/fastag_payment_list_item_0".equals(tag)) {
                    return new FastagPaymentListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fastag_payment_list_item is invalid. Received: " + tag);
            case 45:
                if ("layout/fastag_profile_list_0".equals(tag)) {
                    return new FastagProfileListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fastag_profile_list is invalid. Received: " + tag);
            case 46:
                if ("layout/fastag_transaction_list_0".equals(tag)) {
                    return new FastagTransactionListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fastag_transaction_list is invalid. Received: " + tag);
            case 47:
                if ("layout/fragment_about_us_0".equals(tag)) {
                    // fragment_about_us builds JustifyTextLayoutBinding; the class is named after
                    // neither the fragment nor the about screen.
                    return new JustifyTextLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_about_us is invalid. Received: " + tag);
            case 48:
                if ("layout/fragment_add_osta_0".equals(tag)) {
                    // fragment_add_osta at 48 and fragment_add_osta_fastag at 49 use
                    // FragmentAddOstaBindingImpl and AddOstaFastagBindingImpl.
                    // fragment_addosta_fastag_pin at 50 is spelled without that underscore, and
                    // its tag must match that spelling.
                    return new FragmentAddOstaBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_add_osta is invalid. Received: " + tag);
            case 49:
                if ("layout/fragment_add_osta_fastag_0".equals(tag)) {
                    return new AddOstaFastagBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_add_osta_fastag is invalid. Received: " + tag);
            case 50:
                if ("layout/fragment_addosta_fastag_pin_0".equals(tag)) {
                    // Code 50 is the last case of this block, matching the first block's upper
                    // bound of (50 - 1) / 50 = 0.
                    return new FragmentAddostaFastagPinBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_addosta_fastag_pin is invalid. Received: " + tag);
            // getDataBinder passes only codes 1 to 50 here, since those are the codes with group
            // 0. Any other code returns null rather than throwing.
            default:
                return null;
        }
    }

    /**
     * Handles codes 51 to 100 with the same pattern as the first block: the exact tag
     * layout/<name>_0 builds the binding, any other tag throws IllegalArgumentException with the
     * layout name and the tag received, and an unlisted code returns null. Several layouts here
     * are bound by classes whose names differ from the layout name.
     */
    private final ViewDataBinding bindLayouts51To100(DataBindingComponent bindingComponent, View view, int code, Object tag) {
        switch (code) {
            case 51:
                if ("layout/fragment_aggre_pay_web_view_0".equals(tag)) {
                    // Code 51 is the first code of this block, since (51 - 1) / 50 = 1.
                    return new FragmentAggrePayWebViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_aggre_pay_web_view is invalid. Received: " + tag);
            case 52:
                if ("layout/fragment_bank_list_0".equals(tag)) {
                    // fragment_bank_list builds ProgressLayoutBinding, while
                    // fragment_fastag_bank_list at 59 builds FragmentFastagBankListBinding and
                    // bank_list_item at 37 builds BankListItemBinding.
                    return new ProgressLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_bank_list is invalid. Received: " + tag);
            case 53:
                if ("layout/fragment_card_validtion_0".equals(tag)) {
                    // The tag is spelled fragment_card_validtion, and the class
                    // FragmentCardValidtionBinding uses the same spelling. A tag spelled any other
                    // way would throw.
                    return new FragmentCardValidtionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_card_validtion is invalid. Received: " + tag);
            case 54:
                if ("layout/fragment_complaint_status_0".equals(tag)) {
                    // fragment_complaint_status builds ComplaintStatusBinding, which drops the
                    // fragment prefix.
                    return new ComplaintStatusBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_complaint_status is invalid. Received: " + tag);
            case 55:
                if ("layout/fragment_debug_0".equals(tag)) {
                    // fragment_debug is bound by DebugBindingImpl, a different class from
                    // ActivityTransactionDescriptionBindingImpl at code 107 and IncludedHeaderBinding at 157.
                    return new DebugBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_debug is invalid. Received: " + tag);
            case 56:
                if ("layout/fragment_edit_osta_0".equals(tag)) {
                    return new FragmentEditOstaBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_edit_osta is invalid. Received: " + tag);
            case 57:
                if ("layout/fragment_edit_profile_0".equals(tag)) {
                    // fragment_edit_profile builds EditProfileBinding. fragment_edit_osta at 56
                    // and activity_edit_osta at 9 each have their own class, so editing one
                    // binding does not affect the others.
                    return new EditProfileBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_edit_profile is invalid. Received: " + tag);
            case 58:
                if ("layout/fragment_fastag_0".equals(tag)) {
                    // fragment_fastag builds FragmentFastagBinding2, the class with the trailing
                    // 2, not a class named exactly after the layout.
                    return new FragmentFastagBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_fastag is invalid. Received: " + tag);
            case 59:
                if ("layout/fragment_fastag_bank_list_0".equals(tag)) {
                    return new FragmentFastagBankListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_fastag_bank_list is invalid. Received: " + tag);
            case 60:
                if ("layout/fragment_fastag_payment_source_0".equals(tag)) {
                    return new FragmentFastagPaymentSourceBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_fastag_payment_source is invalid. Received: " + tag);
            case 61:
                if ("layout/fragment_fastag_transactions_0".equals(tag)) {
                    return new FragmentFastagTransactionsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_fastag_transactions is invalid. Received: " + tag);
            case 62:
                if ("layout/fragment_fourg_0".equals(tag)) {
                    return new FragmentFourgBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_fourg is invalid. Received: " + tag);
            case 63:
                if ("layout/fragment_full_talktime_0".equals(tag)) {
                    return new FragmentFullTalktimeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_full_talktime is invalid. Received: " + tag);
            case 64:
                if ("layout/fragment_help_0".equals(tag)) {
                    // fragment_help builds HelpBinding, while activity_help at 18 builds
                    // ActivityHelpBinding; the two help layouts never share a binding.
                    return new HelpBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
            case 65:
                if ("layout/fragment_history_0".equals(tag)) {
                    return new FragmentHistoryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
            case 66:
                if ("layout/fragment_history_list_0".equals(tag)) {
                    // fragment_history_list builds TransactionStatusBinding, while
                    // fragment_history at 65 builds FragmentHistoryBinding. The shared prefix does
                    // not mean a shared class.
                    return new TransactionStatusBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_history_list is invalid. Received: " + tag);
            case 67:
                if ("layout/fragment_home_0".equals(tag)) {
                    return new FragmentHomeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
            case 68:
                if ("layout/fragment_internet_banking_validation_0".equals(tag)) {
                    return new FragmentInternetBankingValidationBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_internet_banking_validation is invalid. Received: " + tag);
            case 69:
                if ("layout/fragment_invite_friends_0".equals(tag)) {
                    // fragment_invite_friends builds InviteFriendsBinding, with the fragment
                    // prefix dropped.
                    return new InviteFriendsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_invite_friends is invalid. Received: " + tag);
            case 70:
                if ("layout/fragment_login_0".equals(tag)) {
                    // fragment_login builds LoginFragmentBinding, which puts Fragment after the
                    // name instead of before it.
                    return new LoginFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
            case 71:
                if ("layout/fragment_onboarding_0".equals(tag)) {
                    // fragment_onboarding builds OnBoardingFragmentBinding; activity_login at 20
                    // builds ActivityOnBoardingBinding, so the two similar class names belong to
                    // different layouts.
                    return new OnBoardingFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
            case 72:
                if ("layout/fragment_osta_p_i_n_0".equals(tag)) {
                    // fragment_osta_p_i_n builds OstaOtpFragmentBinding, while fragment_otp at 75
                    // builds FragmentOtpBinding. Only the tag decides which of these two classes
                    // is created.
                    return new OstaOtpFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_osta_p_i_n is invalid. Received: " + tag);
            case 73:
                if ("layout/fragment_osta_p_i_n_registration_0".equals(tag)) {
                    // fragment_osta_p_i_n_registration builds OstaPinRegistrationFragmentBinding,
                    // and the tag must keep the underscores between p, i and n.
                    return new OstaPinRegistrationFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_osta_p_i_n_registration is invalid. Received: " + tag);
            case 74:
                if ("layout/fragment_osta_qr_0".equals(tag)) {
                    // fragment_osta_qr is bound by FragmentAddOstaQrBindingImpl; look up this case rather
                    // than the class name when tracing it.
                    return new FragmentAddOstaQrBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_osta_qr is invalid. Received: " + tag);
            case 75:
                if ("layout/fragment_otp_0".equals(tag)) {
                    return new FragmentOtpBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_otp is invalid. Received: " + tag);
            case 76:
                if ("layout/fragment_p_i_n_options_0".equals(tag)) {
                    // The tag spells fragment_p_i_n_options with underscores, while the class is
                    // FragmentPINOptionsBinding.
                    return new FragmentPINOptionsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_p_i_n_options is invalid. Received: " + tag);
            case 77:
                if ("layout/fragment_payment_detail_list_0".equals(tag)) {
                    // fragment_payment_detail_list builds RecyclerLayoutBinding, which is separate
                    // from FragmentPaymentListBinding at code 78.
                    return new RecyclerLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_payment_detail_list is invalid. Received: " + tag);
            case 78:
                if ("layout/fragment_payment_list_0".equals(tag)) {
                    return new FragmentPaymentListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_payment_list is invalid. Received: " + tag);
            case 79:
                if ("layout/fragment_payment_settings_0".equals(tag)) {
                    return new FragmentPaymentSettingsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_payment_settings is invalid. Received: " + tag);
            case 80:
                if ("layout/fragment_pin_0".equals(tag)) {
                    return new FragmentPinBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_pin is invalid. Received: " + tag);
            case 81:
                if ("layout/fragment_process_osta_0".equals(tag)) {
                    return new FragmentProcessOstaBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_process_osta is invalid. Received: " + tag);
            case 82:
                if ("layout/fragment_process_osta_status_0".equals(tag)) {
                    return new FragmentProcessOstaStatusBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_process_osta_status is invalid. Received: " + tag);
            case 83:
                if ("layout/fragment_profile_0".equals(tag)) {
                    return new FragmentProfileBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
            case 84:
                if ("layout/fragment_profile_details_fastag_0".equals(tag)) {
                    return new FragmentProfileDetailsFastagBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_details_fastag is invalid. Received: " + tag);
            case 85:
                if ("layout/fragment_profile_list_0".equals(tag)) {
                    return new FragmentProfileListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_list is invalid. Received: " + tag);
            case 86:
                if ("layout/fragment_recarge_status_0".equals(tag)) {
                    // fragment_recarge_status builds FragmentRecargeStatusBinding; it is a
                    // different layout from fragment_recharge_status at 88, and a view tagged with
                    // one spelling is rejected by the other case.
                    return new FragmentRecargeStatusBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_recarge_status is invalid. Received: " + tag);
            case 87:
                if ("layout/fragment_recharge_0".equals(tag)) {
                    return new FragmentRechargeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_recharge is invalid. Received: " + tag);
            case 88:
                if ("layout/fragment_recharge_status_0".equals(tag)) {
                    // fragment_recharge_status builds RechargeStatusBinding, not
                    // FragmentRecargeStatusBinding from code 86, even though the layout names
                    // differ by one letter.
                    return new RechargeStatusBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_recharge_status is invalid. Received: " + tag);
            case 89:
                if ("layout/fragment_register_0".equals(tag)) {
                    return new FragmentRegisterBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_register is invalid. Received: " + tag);
            case 90:
                if ("layout/fragment_register_complaint_0".equals(tag)) {
                    // fragment_register_complaint builds BillerTypeBinding, while
                    // fragment_register at 89 builds FragmentRegisterBinding.
                    return new BillerTypeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_register_complaint is invalid. Received: " + tag);
            case 91:
                if ("layout/fragment_release_0".equals(tag)) {
                    return new FragmentReleaseBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_release is invalid. Received: " + tag);
            case 92:
                if ("layout/fragment_reset_password_0".equals(tag)) {
                    // fragment_reset_password builds ResetPwdBinding, and fragment_reset_pin at 93
                    // builds InputFormLayoutBinding, so the two reset layouts use unrelated class
                    // names.
                    return new ResetPwdBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
            case 93:
                if ("layout/fragment_reset_pin_0".equals(tag)) {
                    // fragment_reset_pin builds InputFormLayoutBinding; nothing in the class name
                    // points to the layout, so code 93 is the reference.
                    return new InputFormLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reset_pin is invalid. Received: " + tag);
            case 94:
                if ("layout/fragment_save_card_cvv_0".equals(tag)) {
                    return new FragmentSaveCardCvvBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_save_card_cvv is invalid. Received: " + tag);
            case 95:
                if ("layout/fragment_scan_qr_0".equals(tag)) {
                    // fragment_scan_qr builds FragmentScanQrBinding2, the class with the trailing
                    // 2.
                    return new FragmentScanQrBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_scan_qr is invalid. Received: " + tag);
            case 96:
                if ("layout/fragment_search_0".equals(tag)) {
                    return new FragmentSearchBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
            case 97:
                if ("layout/fragment_select_payment_source_0".equals(tag)) {
                    return new FragmentSelectPaymentSourceBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_select_payment_source is invalid. Received: " + tag);
            case 98:
                if ("layout/fragment_special_recharge_0".equals(tag)) {
                    return new FragmentSpecialRechargeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_special_recharge is invalid. Received: " + tag);
            case 99:
                if ("layout/fragment_success_0".equals(tag)) {
                    return new FragmentSuccessBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_success is invalid. Received: " + tag);
            case 100:
                if ("layout/fragment_support_0".equals(tag)) {
                    // fragment_support builds SupportBinding. Code 100 is the last case here,
                    // matching (100 - 1) / 50 = 1.
                    return new SupportBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_support is invalid. Received: " + tag);
            // Only codes 51 to 100 are routed here by getDataBinder, so any other code returns
            // null without the tag being checked.
            default:
                return null;
        }
    }

    /**
     * Handles codes 101 to 150, the last full block of 50. The cases follow the same
     * accept-or-throw pattern on the tag layout/<name>_0, and an unlisted code returns null.
     * Several view_ and list-item layouts here are bound by classes whose names differ from the
     * layout name.
     */
    private final ViewDataBinding bindLayouts101To150(DataBindingComponent bindingComponent, View view, int code, Object tag) {
        switch (code) {
            case 101:
                if ("layout/fragment_t_p_i_n_registration_0".equals(tag)) {
                    // fragment_t_p_i_n_registration is bound by PinEntryLayoutBinding, while
                    // fragment_osta_p_i_n_registration at code 73 has
                    // OstaPinRegistrationFragmentBinding.
                    return new PinEntryLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_t_p_i_n_registration is invalid. Received: " + tag);
            case 102:
                if ("layout/fragment_tab_0".equals(tag)) {
                    // Code 101 is the first case of this block, since (101 - 1) / 50 = 2, and
                    // fragment_tab at 102 follows it.
                    return new FragmentTabBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_tab is invalid. Received: " + tag);
            case 103:
                if ("layout/fragment_tag_details_0".equals(tag)) {
                    // fragment_tag_details is bound by FragmentTagDetailsBindingImpl.
                    return new FragmentTagDetailsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_tag_details is invalid. Received: " + tag);
            case 104:
                if ("layout/fragment_three_g_0".equals(tag)) {
                    return new FragmentThreeGBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_three_g is invalid. Received: " + tag);
            case 105:
                if ("layout/fragment_top_up_fastag_0".equals(tag)) {
                    return new FragmentTopUpFastagBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_top_up_fastag is invalid. Received: " + tag);
            case 106:
                if ("layout/fragment_transaction_complaint_0".equals(tag)) {
                    return new FragmentTransactionComplaintBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_transaction_complaint is invalid. Received: " + tag);
            case 107:
                if ("layout/fragment_transaction_description_0".equals(tag)) {
                    // ActivityTransactionDescriptionBindingImpl binds fragment_transaction_description; DebugBindingImpl at
                    // code 55 is a separate class.
                    return new ActivityTransactionDescriptionBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_transaction_description is invalid. Received: " + tag);
            case 108:
                if ("layout/fragment_transaction_detail_0".equals(tag)) {
                    // fragment_transaction_detail builds TransactionDetailBinding, while
                    // view_transaction_detail at 161 builds ViewTransactionDetailBinding in the
                    // last block.
                    return new TransactionDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_transaction_detail is invalid. Received: " + tag);
            case 109:
                if ("layout/fragment_twog_0".equals(tag)) {
                    return new FragmentTwogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_twog is invalid. Received: " + tag);
            case 110:
                if ("layout/fragment_u_p_i_validation_0".equals(tag)) {
                    // The tag keeps the spelling fragment_u_p_i_validation with underscores, and
                    // the class is FragmentUPIValidationBinding.
                    return new FragmentUPIValidationBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_u_p_i_validation is invalid. Received: " + tag);
            case 111:
                if ("layout/fragment_vehicle_details_fastag_0".equals(tag)) {
                    return new FragmentVehicleDetailsFastagBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_vehicle_details_fastag is invalid. Received: " + tag);
            case 112:
                if ("layout/fragment_webview_0".equals(tag)) {
                    // fragment_webview builds WebViewBinding, unrelated to
                    // FragmentAggrePayWebViewBinding at code 51.
                    return new WebViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
            case 113:
                if ("layout/help_detail_list_item_0".equals(tag)) {
                    return new HelpDetailListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for help_detail_list_item is invalid. Received: " + tag);
            case 114:
                if ("layout/help_list_item_0".equals(tag)) {
                    return new HelpListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for help_list_item is invalid. Received: " + tag);
            case 115:
                if ("layout/home_list_item_0".equals(tag)) {
                    // home_list_item builds HomeItemBinding, which drops the list part of the
                    // layout name.
                    return new HomeItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for home_list_item is invalid. Received: " + tag);
            case 116:
                if ("layout/operator_list_item_0".equals(tag)) {
                    // operator_list_item builds OperatorListItemBinding, separate from
                    // ActivityOperatorsBinding at code 23.
                    return new OperatorListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for operator_list_item is invalid. Received: " + tag);
            case 117:
                if ("layout/osta_detail_list_item_0".equals(tag)) {
                    return new OstaDetailListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for osta_detail_list_item is invalid. Received: " + tag);
            case 118:
                if ("layout/osta_list_item_0".equals(tag)) {
                    // osta_list_item at 118, osta_detail_list_item at 117 and
                    // osta_status_list_item at 119 each have their own case and class. Only the
                    // exact tag string selects among them.
                    return new OstaListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for osta_list_item is invalid. Received: " + tag);
            case 119:
                if ("layout/osta_status_list_item_0".equals(tag)) {
                    return new OstaStatusListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for osta_status_list_item is invalid. Received: " + tag);
            case 120:
                if ("layout/payment_list_item_0".equals(tag)) {
                    // payment_list_item builds PaymentListItemBinding, while
                    // fastag_payment_list_item at 44 builds FastagPaymentListItemBinding in the
                    // first block.
                    return new PaymentListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for payment_list_item is invalid. Received: " + tag);
            case 121:
                if ("layout/payment_setting_list_item_0".equals(tag)) {
                    return new PaymentSettingListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for payment_setting_list_item is invalid. Received: " + tag);
            case 122:
                if ("layout/payment_source_item_0".equals(tag)) {
                    return new PaymentSourceItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for payment_source_item is invalid. Received: " + tag);
            case 123:
                if ("layout/payment_type_item_0".equals(tag)) {
                    return new PaymentTypeItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for payment_type_item is invalid. Received: " + tag);
            case 124:
                if ("layout/process_osta_list_item_0".equals(tag)) {
                    return new ProcessOstaListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for process_osta_list_item is invalid. Received: " + tag);
            case 125:
                if ("layout/profile_list_item_0".equals(tag)) {
                    return new ProfileListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for profile_list_item is invalid. Received: " + tag);
            case 126:
                if ("layout/recent_spends_list_item_0".equals(tag)) {
                    return new RecentSpendsListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for recent_spends_list_item is invalid. Received: " + tag);
            case 127:
                if ("layout/recent_transactions_0".equals(tag)) {
                    return new RecentTransactionsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for recent_transactions is invalid. Received: " + tag);
            case 128:
                if ("layout/recharge_recipt_dialog_0".equals(tag)) {
                    // The tag is spelled recharge_recipt_dialog and matches
                    // RechargeReciptDialogBinding; any other spelling throws.
                    return new RechargeReciptDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for recharge_recipt_dialog is invalid. Received: " + tag);
            case 129:
                if ("layout/recharge_status_dialog_success_0".equals(tag)) {
                    return new RechargeStatusDialogSuccessBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for recharge_status_dialog_success is invalid. Received: " + tag);
            case 130:
                if ("layout/recharge_transaction_item_0".equals(tag)) {
                    return new RechargeTransactionItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for recharge_transaction_item is invalid. Received: " + tag);
            case 131:
                if ("layout/search_list_item_0".equals(tag)) {
                    return new SearchListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for search_list_item is invalid. Received: " + tag);
            case 132:
                if ("layout/view_account_otp_0".equals(tag)) {
                    return new ViewAccountOtpBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_account_otp is invalid. Received: " + tag);
            case 133:
                if ("layout/view_base_toolbar_0".equals(tag)) {
                    // view_base_toolbar builds InnerBinding. The three toolbar layouts,
                    // view_base_toolbar at 133, view_billpay_toolbar at 134 and view_home_toolbar
                    // at 147, each build a different class.
                    return new InnerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_base_toolbar is invalid. Received: " + tag);
            case 134:
                if ("layout/view_billpay_toolbar_0".equals(tag)) {
                    // view_billpay_toolbar builds ViewBillpayToolbarBinding, the only one of the
                    // three toolbar classes named after its layout.
                    return new ViewBillpayToolbarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_billpay_toolbar is invalid. Received: " + tag);
            case 135:
                if ("layout/view_debit_0".equals(tag)) {
                    return new ViewDebitBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_debit is invalid. Received: " + tag);
            case 136:
                if ("layout/view_debit_cvv_0".equals(tag)) {
                    return new ViewDebitCvvBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_debit_cvv is invalid. Received: " + tag);
            case 137:
                if ("layout/view_dialog_0".equals(tag)) {
                    return new ViewDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_dialog is invalid. Received: " + tag);
            case 138:
                if ("layout/view_fabmenu_0".equals(tag)) {
                    // view_fabmenu builds FabMenuBinding2, the class with the trailing 2.
                    return new FabMenuBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_fabmenu is invalid. Received: " + tag);
            case 139:
                if ("layout/view_fastag_transaction_details_0".equals(tag)) {
                    return new ViewFastagTransactionDetailsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_fastag_transaction_details is invalid. Received: " + tag);
            case 140:
                if ("layout/view_graph_0".equals(tag)) {
                    // view_graph builds FragmentChartBinding, even though the layout name begins
                    // with view.
                    return new FragmentChartBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_graph is invalid. Received: " + tag);
            case 141:
                if ("layout/view_home_fastag_new_user_0".equals(tag)) {
                    return new ViewHomeFastagNewUserBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_home_fastag_new_user is invalid. Received: " + tag);
            case 142:
                if ("layout/view_home_fastag_repeat_user_0".equals(tag)) {
                    return new ViewHomeFastagRepeatUserBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_home_fastag_repeat_user is invalid. Received: " + tag);
            case 143:
                if ("layout/view_home_new_user_0".equals(tag)) {
                    // view_home_new_user at 143 and view_home_fastag_new_user at 141 are separate
                    // layouts with separate classes, as are the two repeat user layouts at 142 and
                    // 146.
                    return new ViewHomeNewUserBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_home_new_user is invalid. Received: " + tag);
            case 144:
                if ("layout/view_home_payment_0".equals(tag)) {
                    return new ViewHomePaymentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_home_payment is invalid. Received: " + tag);
            case 145:
                if ("layout/view_home_progress_0".equals(tag)) {
                    // view_home_progress builds ViewHomeProgressBinding, while view_progress at
                    // 160 builds AnimationBinding2.
                    return new ViewHomeProgressBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_home_progress is invalid. Received: " + tag);
            case 146:
                if ("layout/view_home_repeat_user_0".equals(tag)) {
                    return new ViewHomeRepeatUserBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_home_repeat_user is invalid. Received: " + tag);
            case 147:
                if ("layout/view_home_toolbar_0".equals(tag)) {
                    // view_home_toolbar builds ToolbarBinding, not a class with Home in its name.
                    return new ToolbarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_home_toolbar is invalid. Received: " + tag);
            case 148:
                if ("layout/view_inb_0".equals(tag)) {
                    return new ViewInbBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_inb is invalid. Received: " + tag);
            case 149:
                if ("layout/view_loader_0".equals(tag)) {
                    return new ViewLoaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_loader is invalid. Received: " + tag);
            case 150:
                if ("layout/view_mpin_0".equals(tag)) {
                    // view_mpin builds ViewMpinBinding. Code 150 is the last code of this block,
                    // since (150 - 1) / 50 = 2.
                    return new ViewMpinBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_mpin is invalid. Received: " + tag);
            // getDataBinder passes only codes 101 to 150 here, so another code returns null.
            default:
                return null;
        }
    }

    /**
     * Handles codes 151 to 161, the only block shorter than 50. getDataBinder sends every code
     * from 151 to 200 here, because all give group 3, but only 151 to 161 have cases; a code from
     * 162 to 200 returns null from default. Matching and errors follow the other blocks.
     */
    private final ViewDataBinding bindLayouts151To161(DataBindingComponent bindingComponent, View view, int code, Object tag) {
        switch (code) {
            case 151:
                if ("layout/view_osta_detail_0".equals(tag)) {
                    // view_osta_detail builds ViewOstaDetailBinding, separate from
                    // ActivityOstaDetailBinding at 24 and OstaDetailListItemBinding at 117.
                    return new ViewOstaDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_osta_detail is invalid. Received: " + tag);
            case 152:
                if ("layout/view_osta_pay_0".equals(tag)) {
                    return new ViewOstaPayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_osta_pay is invalid. Received: " + tag);
            case 153:
                if ("layout/view_osta_pay_billpay_0".equals(tag)) {
                    // view_osta_pay_billpay and view_osta_pay at 152 are distinct layouts, as are
                    // the two osta title layouts at 154 and 155; each billpay variant has its own
                    // binding class.
                    return new ViewOstaPayBillpayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_osta_pay_billpay is invalid. Received: " + tag);
            case 154:
                if ("layout/view_osta_title_0".equals(tag)) {
                    return new ViewOstaTitleBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_osta_title is invalid. Received: " + tag);
            case 155:
                if ("layout/view_osta_title_billpay_0".equals(tag)) {
                    return new ViewOstaTitleBillpayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_osta_title_billpay is invalid. Received: " + tag);
            case 156:
                if ("layout/view_plans_list_items_0".equals(tag)) {
                    return new ViewPlansListItemsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_plans_list_items is invalid. Received: " + tag);
            case 157:
                if ("layout/view_proceed_0".equals(tag)) {
                    // view_proceed builds IncludedHeaderBinding, while view_proceed_billpay at 158
                    // builds ViewProceedBillpayBinding, so the two proceed layouts do not share a
                    // class.
                    return new IncludedHeaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_proceed is invalid. Received: " + tag);
            case 158:
                if ("layout/view_proceed_billpay_0".equals(tag)) {
                    return new ViewProceedBillpayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_proceed_billpay is invalid. Received: " + tag);
            case 159:
                if ("layout/view_profile_0".equals(tag)) {
                    // view_profile builds CrescentLayoutBinding; nothing in the class name points
                    // to the layout, so code 159 is the reference.
                    return new CrescentLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_profile is invalid. Received: " + tag);
            case 160:
                if ("layout/view_progress_0".equals(tag)) {
                    // view_progress builds AnimationBinding2, the class with the trailing 2.
                    return new AnimationBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_progress is invalid. Received: " + tag);
            case 161:
                if ("layout/view_transaction_detail_0".equals(tag)) {
                    // Code 161 is the highest code in the table, so this case is the last binding
                    // any single-view lookup can return.
                    return new ViewTransactionDetailBinding(bindingComponent, view);
                }
                // Like every other case, a wrong tag for a known code throws here instead of
                // returning null.
                throw new IllegalArgumentException("The tag for view_transaction_detail is invalid. Received: " + tag);
            // Codes 162 to 200 reach this default through group 3 and return null, because the
            // table has no entries for them.
            default:
                return null;
        }
    }
}
