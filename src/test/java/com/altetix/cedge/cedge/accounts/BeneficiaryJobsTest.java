/*
 * Drives the app's beneficiary screens end to end under Robolectric, against a StubServer that is
 * started fresh for each test. Each test logs in and passes the TPIN check to reach the
 * beneficiary menu, then opens one kind of beneficiary and walks through add, OTP approval, edit
 * and delete, asserting both on the requests the server recorded and on what the screen shows.
 * State is shared through the server, the seeded customer and the nas activity, which
 * openBeneficiaryMenu sets and every view helper reads, so it must run before them. Replies reach
 * the app through the main looper, so actions are paired with idle or settle, and waitFor polls
 * until the recorded request and the matching dialog text have both appeared.
 */
package com.altetix.cedge.cedge.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.start.StartSupport;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Bank;
import server.StubServer;
import unnamed.BeneficiaryFragment;
import unnamed.BeneficiaryListFragment;
import unnamed.ImpsBeneficiaryFragment;
import unnamed.InterBankBeneficiaryFragment;
import unnamed.IntraBankBeneficiaryFragment;

/**
 * Managing beneficiaries, through the program's own route: login on LA, the dashboard's Payments tile (NAS),
 * the "Payments" entry of its menu, the TPIN screen, the beneficiary menu, then the screen of one kind of
 * beneficiary: add, approve with the OTP, modify, delete, as the stand-in server records them.
 */
@RunWith(RobolectricTestRunner.class)
public class BeneficiaryJobsTest {

    /**
     * Stored on the seeded customer in start and typed on the TPIN screen; openBeneficiaryMenu
     * first types 111111, which differs from it, so that the refusal can be checked.
     */
    static final String TPIN = "654321";

    StubServer server;
    Bank.Customer customer;
    /**
     * Null until openBeneficiaryMenu builds it, so any helper that looks up a view before then
     * throws NullPointerException.
     */
    NAS nas;

    @Before
    public void start() {
        // A new server for every test, so lastRequest and count see only the current test's
        // traffic.
        server = StartSupport.startServer();
        // Sets up Picasso's provider under an authority built from the app's package name before
        // any screen is created.
        Robolectric.setupContentProvider(PicassoProvider.class, StartSupport.app().getPackageName() + ".com.squareup.picasso");
        customer = StartSupport.seedCustomer(server);
        customer.tpin = TPIN;
        // Clearing first makes the granted services exactly these five, whatever seedCustomer put
        // there.
        customer.services.clear();
        customer.services.add("MOB_F_IntraBankBeneficiary");
        customer.services.add("MOB_F_InterBankBeneficiary");
        customer.services.add("MOB_F_IMPSBeneficiary");
        customer.services.add("MOB_F_UPIBeneficiary");
        customer.services.add("MOB_F_FT_WithinBank"); // shows the dashboard's Payments tile
    }

    @After
    public void stop() {
        // Without this stop, the next test's startServer would run while the previous server is
        // still up.
        server.stop();
    }

    /** Logs in, taps the dashboard's Payments tile, taps "Payments" and passes the TPIN screen. */
    private void openBeneficiaryMenu() throws Exception {
        LA la = StartSupport.logIn(StartSupport.MPIN);
        HM hm = StartSupport.dashboard(la);
        // The view pager is checked only after the accounts request has been recorded.
        waitFor("the accounts", () -> server.lastRequest("getAllAccountDetails_MOB") != null);
        waitFor("the stored accounts", () -> hm.findViewById(R.id.view_pager) != null);
        StartSupport.clickRow(hm, hm.getString(R.string.payments));
        // NAS is built from the intent the dashboard started and is taken through setup; every
        // later view lookup goes through this activity.
        nas = Robolectric.buildActivity(NAS.class, StartSupport.nextStarted(hm, "the payments page")).setup().get();
        idle();
        tapRow(R.id.rv_menu_list, nas.getString(R.string.payments));

        // A wrong TPIN goes first: the screen must stay on TpinFragment and show "Invalid TPIN",
        // and its dialog is dismissed so that later dialogText checks cannot match the stale
        // dialog.
        type(R.id.etTPIN, "111111");
        click(R.id.btnSubmit);
        waitFor("the wrong TPIN's answer", () -> dialogText().contains("Invalid TPIN"));
        assertTrue(current() instanceof unnamed.TpinFragment);
        ShadowDialog.getLatestDialog().dismiss();

        type(R.id.etTPIN, TPIN);
        click(R.id.btnSubmit);
        waitFor("the beneficiary menu", () -> current() instanceof BeneficiaryListFragment);
        // Proves the server received the right TPIN in the request's "tpin" field, not just that
        // the screen moved on.
        assertEquals(TPIN, server.lastRequest("check_TPIN_NEW_MOB").request.getString("tpin"));
    }

    /** The approved row's limit edited to 40000 and sent with the new OTP. */
    private void editLimitWithTheOtp() throws Exception {
        // Acts on the list's first row, so callers wait until that row shows Approved before
        // calling.
        press(rowView(2131363259, R.id.beneficiary_edit));
        idle();
        type(2131364351, "40000");
        // An OTP request was already recorded during approval, so lastRequest != null would pass
        // at once; waiting for the count to grow past this value catches only the new one.
        int otps = count("sendOTP_New_MOB");
        click(2131362024);
        waitFor("the OTP", () -> count("sendOTP_New_MOB") > otps);
        settle();
        // The OTP the bank last issued for this customer, which is the one just sent; callers wait
        // for the modify request after the submit.
        type(2131362390, server.bank().lastOtp(customer));
        click(2131362050);
    }

    /** Meena Shah's account added as a within-bank beneficiary through the menu's tile of this name; its result closed. */
    private void addWithinBankBeneficiary(int tileName) throws Exception {
        // The payee's account 001300000003 exists in the bank, so the beneficiary added below
        // refers to a real account.
        Bank.Customer payee = server.bank().addCustomer("100002", "9876500002", "Meena", "Shah");
        server.bank().addAccount(payee, "001300000003", "SB", "100.00");
        openBeneficiaryMenu();
        // The tile label comes in as a parameter because the TPIN test looks for the alternative
        // label after changing bankID.
        tapRow(R.id.operations_details, nas.getString(tileName));
        assertTrue(current() instanceof IntraBankBeneficiaryFragment);
        // The connectivity broadcast is what makes the screen load its list here; the wait that
        // follows proves the list request was sent.
        nas.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the empty list", () -> server.lastRequest("getAllIntraBankBeneficiary_MOB") != null);

        click(2131361894);
        type(2131362299, "Meena Shah");
        type(2131362297, "001300000003");
        type(2131362323, "001300000003");
        type(2131362430, "25000");
        click(2131361995);
        click(2131362012);
        // The request is recorded before its reply reaches the screen, so the wait also needs the
        // result dialog's message to be non-empty.
        waitFor("the added beneficiary", () -> server.lastRequest("addIntraBankBeneficiary_MOB") != null
                && resultDialogText().length() > 0);
        // Closes the result dialog so callers can go on to the refreshed list.
        pressResultOk();
    }

    /** Within bank: add, approve behind the OTP, modify the limit, delete. */
    @Test
    public void withinBankBeneficiaryIsApprovedModifiedAndDeleted() throws Exception {
        addWithinBankBeneficiary(R.string.intra_bank_beneficiary_name);
        // rows gives -1 while the list has no adapter, so this waits for an attached adapter
        // holding exactly one row.
        waitFor("the list", () -> rows(2131363259) == 1);
        assertEquals("Not Approved", rowText(2131363259, R.id.beneficiary_status));

        // approve: the OTP is sent, a wrong one is refused on the phone, the right one approves
        press(rowView(2131363259, R.id.beneficiary_approve));
        waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null);
        settle();
        assertEquals(View.VISIBLE, nas.findViewById(2131362869).getVisibility());
        assertEquals(View.GONE, nas.findViewById(2131363340).getVisibility());
        // Always picks an OTP different from the issued one: if the issued OTP is 000000 it types
        // 111111, otherwise 000000.
        type(2131362390, "000000".equals(server.bank().lastOtp(customer)) ? "111111" : "000000");
        click(2131362050);
        // The wrong OTP must be refused on the phone, before any approval request is sent.
        assertEquals(null, server.lastRequest("approveIntraBankBeneficiary_MOB"));
        type(2131362390, server.bank().lastOtp(customer));
        click(2131362050);
        waitFor("the approval", () -> server.lastRequest("approveIntraBankBeneficiary_MOB") != null
                && resultDialogText().length() > 0);
        assertEquals("001300000003", server.lastRequest("approveIntraBankBeneficiary_MOB").request.getString("beneficiaryAccountNumber"));
        assertEquals(nas.getString(2131953554), resultDialogText());
        pressResultOk();
        // The status is read again after the list reloads; the row showed "Not Approved" before.
        waitFor("the approved row", () -> rows(2131363259) == 1 && "Approved".equals(rowText(2131363259, R.id.beneficiary_status)));

        // modify the limit behind a new OTP
        editLimitWithTheOtp();
        waitFor("the change", () -> server.lastRequest("modifyIntraBankBeneficiary_MOB") != null
                && resultDialogText().length() > 0);
        // Checks the reply text the server sent, not only that the request arrived.
        assertTrue(server.lastRequest("modifyIntraBankBeneficiary_MOB").reply.startsWith("SUCCESS"));
        pressResultOk();
        waitFor("the new limit", () -> rows(2131363259) == 1 && "40000".equals(rowText(2131363259, R.id.beneficiary_limit)));

        // delete after the confirmation
        press(rowView(2131363259, R.id.beneficiary_delete));
        idle();
        // Deletion goes through a confirmation dialog; only its yes button sends the delete
        // request.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes));
        waitFor("the deletion", () -> server.lastRequest("deleteIntraBankBeneficiary_MOB") != null
                && resultDialogText().length() > 0);
        assertEquals(nas.getString(2131953559), resultDialogText());
        pressResultOk();
        // The list is fetched again after deletion, and a reply starting with ALERT marks the now
        // empty list.
        waitFor("the empty list", () -> server.lastRequest("getAllIntraBankBeneficiary_MOB").reply.startsWith("ALERT"));
    }

    /** Within bank, for a bank that asks the TPIN after the OTP: the new beneficiary is approved and the edit is saved. */
    @Test
    public void withinBankBeneficiaryBehindTheTpinIsApprovedAndModified() throws Exception {
        // Changed in the server's bank config before addWithinBankBeneficiary logs in, so the app
        // runs the flow that asks for the TPIN after the OTP.
        server.bank().config.getJSONObject("bankURLs").put("bankID", "AJMSB");
        // added, then approved at once with the OTP and the TPIN
        addWithinBankBeneficiary(R.string.intra_bank_beneficiary_name_alt);
        // No approve tap is made: after the add, the OTP request comes on its own, and approval
        // follows from the OTP and TPIN typed below.
        waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null);
        settle();
        type(2131362390, server.bank().lastOtp(customer));
        click(2131362050);
        type(2131362404, TPIN);
        click(2131364451);
        waitFor("the approval", () -> server.lastRequest("approveIntraBankBeneficiary_MOB") != null
                && resultDialogText().length() > 0);
        // Approving a new beneficiary on this path must not send a modify request.
        assertEquals(null, server.lastRequest("modifyIntraBankBeneficiary_MOB"));
        pressResultOk();
        waitFor("the approved row", () -> rows(2131363259) == 1 && "Approved".equals(rowText(2131363259, R.id.beneficiary_status)));

        // the new limit, behind a new OTP and the TPIN
        editLimitWithTheOtp();
        // Counted before the TPIN is submitted, so the later check proves the edit sent no second
        // approval request.
        int approvals = count("approveIntraBankBeneficiary_MOB");
        type(2131362404, TPIN);
        click(2131364451);
        waitFor("the change", () -> server.lastRequest("modifyIntraBankBeneficiary_MOB") != null
                && resultDialogText().length() > 0);
        assertEquals(approvals, count("approveIntraBankBeneficiary_MOB"));
        pressResultOk();
        waitFor("the new limit", () -> rows(2131363259) == 1 && "40000".equals(rowText(2131363259, R.id.beneficiary_limit)));
    }

    /** Other bank: the IFSC found through bank, state, district, city and branch, its branch shown, add, approve. */
    @Test
    public void otherBankBeneficiaryIsAddedWithTheFoundIfscAndApproved() throws Exception {
        openBeneficiaryMenu();
        tapRow(R.id.operations_details, nas.getString(R.string.beneficiary_inter));
        assertTrue(current() instanceof InterBankBeneficiaryFragment);
        nas.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the empty list", () -> server.lastRequest("getAllInterBankBeneficiary_MOB") != null);

        // These two clicks lead to the bank list request; each pick below then waits for the next
        // list (states, districts, cities, branches, IFSC).
        click(R.id.back_imageicon);
        click(R.id.account_type_radio_button_corporate);
        waitFor("the banks", () -> server.lastRequest("getBankNameList_MOB") != null);
        settle();
        pick(R.id.customer_details, "HDFC BANK", "getStateList_MOB");
        assertEquals("HDFC BANK", server.lastRequest("getStateList_MOB").request.getString("beneficiaryBankName"));
        pick(R.id.branch_details, "MAHARASHTRA", "getDistrictList_MOB");
        pick(R.id.bank_details_find, "PUNE", "getCityList_MOB");
        pick(R.id.bank_details, "PUNE", "getBranchNameIfscList_MOB");
        pick(R.id.bank_details_edit, "BANER", "getIfscCode_MOB");
        // The IFSC found at the end of the chain is written into the IFSC field; the wait holds
        // until it shows HDFC0000123.
        waitFor("the IFSC", () -> "HDFC0000123".equals(text(R.id.ifsc_edittext)));

        click(R.id.add_button);
        waitFor("the branch", () -> text(R.id.bank_name_detail).length() > 0);
        assertEquals("HDFC BANK", text(R.id.bank_name_detail));
        // The actual text is passed as the message, so a failure shows what the branch field held.
        assertTrue(text(R.id.branch_detail), text(R.id.branch_detail).startsWith("BANER Baner Road, Pune"));

        // Field ids are used as they stand: the request asserted below shows mobilenumber carries
        // the name RaviKumar and bankcode carries the limit 30000.
        type(R.id.account, "50100200300");
        type(R.id.mobilenumber, "RaviKumar");
        type(R.id.confirmmobilenumber, "RaviKumar");
        type(R.id.bankcode, "30000");
        // cancel_button moves the form to the confirm layout, which then shows the typed account
        // number.
        click(R.id.cancel_button);
        assertEquals("50100200300", text(R.id.customer_name_confirm));
        assertEquals(View.VISIBLE, nas.findViewById(R.id.layout_confirm).getVisibility());
        assertEquals(View.GONE, nas.findViewById(R.id.add_layout).getVisibility());
        click(R.id.confirm_button);
        waitFor("the added beneficiary", () -> server.lastRequest("addInterBankBeneficiary_MOB") != null
                && dialogMessage(R.id.dialog_message).length() > 0);
        StubServer.Recorded added = server.lastRequest("addInterBankBeneficiary_MOB");
        assertEquals("50100200300", added.request.getString("beneficiaryAccountNumber"));
        assertEquals("RaviKumar", added.request.getString("beneficiaryName"));
        assertEquals("HDFC0000123", added.request.getString("beneficiaryIFSCCode"));
        assertEquals("30000", added.request.getString("beneficiaryTransferLimit"));
        // The dialog must be closed before the list can be checked for the new row.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close));
        waitFor("the list", () -> rows(R.id.beneficiaries_list) == 1);

        press(rowView(R.id.beneficiaries_list, R.id.beneficiary_approve));
        waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null);
        settle();
        type(R.id.otp_edittext, server.bank().lastOtp(customer));
        click(R.id.button_submit);
        waitFor("the approval", () -> server.lastRequest("approveInterBankBeneficiary_MOB") != null
                && dialogMessage(R.id.dialog_message).length() > 0);
        assertEquals("HDFC0000123", server.lastRequest("approveInterBankBeneficiary_MOB").request.getString("beneficiaryIFSCCode"));
        assertEquals(nas.getString(R.string.approve_ibdp_message), dialogMessage(R.id.dialog_message));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close));
        waitFor("the approved row", () -> rows(R.id.beneficiaries_list) == 1
                && "Approved".equals(rowText(R.id.beneficiaries_list, R.id.beneficiary_status)));
    }

    /** IMPS (mobile number and MMID): add, approve behind the OTP, modify the limit (a wrong OTP refused), delete. */
    @Test
    public void impsBeneficiaryIsAddedApprovedModifiedAndDeleted() throws Exception {
        openBeneficiaryMenu();
        tapRow(R.id.operations_details, nas.getString(R.string.no_of_imps_list));
        assertTrue(current() instanceof ImpsBeneficiaryFragment);
        nas.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the empty list", () -> server.lastRequest("getAllImpsBeneficiary_MOB") != null);

        click(R.id.imps_close_icon);
        type(R.id.benName_field, "Kiran Das");
        // account_num_field and ifsc_field get 9123456 and 9123457; because they differ, the add
        // below sends nothing. After ifsc_field is set to 9123456 as well, the request carries
        // that value as beneficiaryMMIDCode.
        type(R.id.account_num_field, "9123456");
        type(R.id.ifsc_field, "9123457");
        // remarks_field holds the mobile number, which becomes beneficiaryMobileNumber in the
        // request.
        type(R.id.remarks_field, "9812345678");
        type(R.id.amount_field, "15000");
        click(R.id.add_imps_button);
        assertEquals(0, count("addIMPSBeneficiary_MOB"));
        type(R.id.ifsc_field, "9123456");
        click(R.id.add_imps_button);
        assertEquals("9812345678", text(R.id.confirm_mobile_number_value));
        click(R.id.imps_confirm_submit);
        waitFor("the added beneficiary", () -> server.lastRequest("addIMPSBeneficiary_MOB") != null
                && dialogMessage(R.id.tv_message).length() > 0);
        StubServer.Recorded added = server.lastRequest("addIMPSBeneficiary_MOB");
        assertEquals("9123456", added.request.getString("beneficiaryMMIDCode"));
        assertEquals("9812345678", added.request.getString("beneficiaryMobileNumber"));
        assertEquals(StartSupport.CIF, added.request.getString("cifNumber"));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        waitFor("the list", () -> rows(R.id.beneficiary_list) == 1);
        // The row shows mobile number and MMID as "9812345678 / 9123456".
        assertEquals("9812345678 / 9123456", rowText(R.id.beneficiary_list, R.id.beneficiary_number));

        press(rowView(R.id.beneficiary_list, R.id.beneficiary_approve));
        waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null);
        settle();
        assertEquals(View.VISIBLE, nas.findViewById(R.id.formLayout).getVisibility());
        type(R.id.imps_otp_field, server.bank().lastOtp(customer));
        click(R.id.submit_button);
        waitFor("the approval", () -> server.lastRequest("approveIMPSBeneficiary_MOB") != null
                && dialogMessage(R.id.tv_message).length() > 0);
        assertEquals(nas.getString(R.string.toast_account_added), dialogMessage(R.id.tv_message));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        waitFor("the approved row", () -> rows(R.id.beneficiary_list) == 1
                && "Approved".equals(rowText(R.id.beneficiary_list, R.id.beneficiary_status)));

        press(rowView(R.id.beneficiary_list, R.id.beneficiary_edit));
        idle();
        assertEquals("Kiran Das", text(R.id.edit_name));
        type(R.id.edit_amount, "20000");
        // The approval already sent one OTP request, so the new one is told apart by a growing
        // count.
        int otps = count("sendOTP_New_MOB");
        click(R.id.imps_edit_submit);
        waitFor("the OTP", () -> count("sendOTP_New_MOB") > otps);
        settle();
        // a wrong OTP is refused on the phone and nothing is changed
        type(R.id.imps_otp_field, "000000".equals(server.bank().lastOtp(customer)) ? "111111" : "000000");
        click(R.id.submit_button);
        // Lets posted work run so the field's error is set before it is read.
        settle();
        // String.valueOf turns a null error into "null", so a missing error fails the assertion
        // instead of throwing.
        assertEquals(nas.getString(R.string.error_otp_wrong_new),
                String.valueOf(((EditText) nas.findViewById(R.id.imps_otp_field)).getError()));
        assertEquals(0, count("modifyImpsBankBeneficiary_MOB"));
        type(R.id.imps_otp_field, server.bank().lastOtp(customer));
        click(R.id.submit_button);
        waitFor("the change", () -> server.lastRequest("modifyImpsBankBeneficiary_MOB") != null
                && dialogMessage(R.id.tv_message).length() > 0);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        waitFor("the new limit", () -> rows(R.id.beneficiary_list) == 1
                && "20000".equals(rowText(R.id.beneficiary_list, R.id.beneficiary_limit)));

        press(rowView(R.id.beneficiary_list, R.id.beneficiary_delete));
        idle();
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes));
        waitFor("the deletion", () -> server.lastRequest("deleteIMPSBeneficiary_MOB") != null
                && dialogMessage(R.id.tv_message).length() > 0);
        assertEquals(nas.getString(R.string.success_delete_imps_beneficiary), dialogMessage(R.id.tv_message));
    }

    /** Other bank, opened without a connection: after the notice, a name typed in the search leaves the screen open. */
    @Test
    public void otherBankSearchWithoutTheListKeepsTheScreen() throws Exception {
        openBeneficiaryMenu();
        tapRow(R.id.operations_details, nas.getString(R.string.beneficiary_inter));
        assertTrue(current() instanceof InterBankBeneficiaryFragment);
        // A null active network makes the app see no connection when the broadcast below arrives.
        shadowOf((ConnectivityManager) nas.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        nas.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the notice", () -> dialogText().equals(nas.getString(R.string.no_internet_message)));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk));

        // Typing a search with no list loaded must leave the screen open and send no list request.
        type(R.id.searchEditText, "Ravi");
        assertTrue(current() instanceof InterBankBeneficiaryFragment);
        assertEquals(null, server.lastRequest("getAllInterBankBeneficiary_MOB"));
    }

    /** UPI (VPA): add, approve behind the OTP, delete. */
    @Test
    public void upiBeneficiaryIsAddedApprovedAndDeleted() throws Exception {
        openBeneficiaryMenu();
        tapRow(R.id.operations_details, nas.getString(R.string.beneficiary));
        assertTrue(current() instanceof BeneficiaryFragment);
        nas.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the empty list", () -> server.lastRequest("getAllUpiBeneficiary_MOB") != null);

        click(R.id.plus);
        type(R.id.vpa, "anil@okbank");
        type(R.id.name, "Anil Rao");
        type(R.id.confirm, "Anil Rao");
        type(R.id.amount, "5000");
        click(R.id.submit);
        waitFor("the added beneficiary", () -> server.lastRequest("addUPIBeneficiary_MOB") != null
                && dialogMessage(R.id.response).length() > 0);
        assertEquals("anil@okbank", server.lastRequest("addUPIBeneficiary_MOB").request.getString("beneficiaryVPA"));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        waitFor("the list", () -> rows(R.id.recycler) == 1);
        assertEquals("anil@okbank", rowText(R.id.recycler, R.id.name_view));

        // attach_document is the row view that starts approval here; the wait then holds until the
        // OTP request arrives.
        press(rowView(R.id.recycler, R.id.attach_document));
        waitFor("the OTP", () -> server.lastRequest("sendOTP_New_MOB") != null);
        settle();
        assertEquals(View.VISIBLE, nas.findViewById(R.id.otpLayout).getVisibility());
        assertEquals(View.GONE, nas.findViewById(R.id.beneficiary_main).getVisibility());
        type(R.id.otp, server.bank().lastOtp(customer));
        click(R.id.approve);
        waitFor("the approval", () -> server.lastRequest("approveUPIBeneficiary_MOB") != null
                && dialogMessage(R.id.response).length() > 0);
        assertEquals(nas.getString(R.string.beneficiary_activation), dialogMessage(R.id.response));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        waitFor("the approved row", () -> rows(R.id.recycler) == 1
                && "Approved".equals(rowText(R.id.recycler, R.id.user_status_view)));

        press(rowView(R.id.recycler, R.id.delete_button));
        idle();
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes));
        waitFor("the deletion", () -> server.lastRequest("deleteUPIBeneficiary_MOB") != null
                && dialogMessage(R.id.response).length() > 0);
        assertEquals(nas.getString(R.string.beneficiary_delete), dialogMessage(R.id.response));
    }

    // ---------------------------------------------------------------- helpers

    private String text(int id) {
        // Runs pending main-thread work first, so the text read reflects the latest update.
        idle();
        return ((TextView) nas.findViewById(id)).getText().toString();
    }

    /** Opens a selection list of the IFSC search and picks the entry; waits for the next list's request. */
    private void pick(int sectionId, String entry, String nextType) throws InterruptedException {
        // Counted before the click, so the wait proves a new request of the next type was sent
        // because of this pick.
        int before = count(nextType);
        click(sectionId);
        // The selection opens as a dialog whose list has id account_list; the entry is clicked
        // inside it.
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.account_list);
        if (!StartSupport.clickRow(list, entry)) {
            throw new AssertionError("no entry " + entry + " in " + texts(list));
        }
        waitFor(nextType, () -> count(nextType) > before);
        waitFor("its answer", () -> server.lastRequest(nextType) != null);
        // The reply is posted to the main thread, so settle lets it fill the next selection list
        // before the next pick.
        settle();
    }

    private static String dialogMessage(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog yields "", so waitFor conditions stay false instead of
        // throwing.
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    /** StartSupport's wait, telling on failure what the server got and what the screen shows. */
    private void waitFor(String what, java.util.function.BooleanSupplier condition) {
        // On timeout, rethrows with the dialog text and each recorded request type with its reply
        // cut to 80 characters, keeping the original error as the cause.
        try {
            StartSupport.waitFor(what, condition);
        } catch (AssertionError e) {
            StringBuilder got = new StringBuilder();
            for (StubServer.Recorded r : server.requests()) {
                got.append(r.type).append(" -> ").append(r.reply.length() > 80 ? r.reply.substring(0, 80) : r.reply).append('\n');
            }
            throw new AssertionError(e.getMessage() + "; dialog: " + dialogText() + "; server got:\n" + got, e);
        }
    }

    private Fragment current() {
        idle();
        // Idling first lets pending fragment transactions commit before contFrame's fragment is
        // looked up.
        return nas.getSupportFragmentManager().findFragmentById(R.id.contFrame);
    }

    private void idle() {
        // Runs only the tasks already posted to the main looper; a reply posted later from another
        // thread needs settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app take a reply the server has already sent (the request task posts it to the main thread). */
    private void settle() throws InterruptedException {
        // Fifteen rounds of idle and a 20 ms sleep wait about 300 ms; callers first wait for the
        // request, so only the reply's short trip to the main thread is left.
        for (int i = 0; i < 15; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    private void click(int id) {
        // Goes through StartSupport.shown, then idles so the click's posted work runs before the
        // next step.
        StartSupport.shown(nas, id).performClick();
        idle();
    }

    private void type(int id, String text) {
        // No idle here; the next click, text read or wait runs any work that setText posted.
        StartSupport.<EditText>shown(nas, id).setText(text);
    }

    private int count(String type) {
        int n = 0;
        for (StubServer.Recorded r : server.requests()) {
            // Case-insensitive, and counts every request of that type recorded since the server
            // started.
            if (r.type.equalsIgnoreCase(type)) {
                n++;
            }
        }
        return n;
    }

    private int rows(int listId) {
        idle();
        RecyclerView list = nas.findViewById(listId);
        // -1 stands for "no adapter yet", which keeps it apart from an empty list of 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The view of that id in the list's first row, the list scrolled to it. */
    private View rowView(int listId, int viewId) {
        RecyclerView list = nas.findViewById(listId);
        // Scrolling to the top and idling gets row 0 laid out; otherwise
        // findViewHolderForAdapterPosition returns null and the next line throws.
        list.scrollToPosition(0);
        idle();
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(viewId);
    }

    /** Presses the view as the user does: one they can reach. */
    private void press(View view) {
        // StartSupport.reach decides which view receives the click; idling afterwards runs the
        // handlers that the click posted.
        StartSupport.reach(view).performClick();
        idle();
    }

    private String rowText(int listId, int viewId) {
        return ((TextView) rowView(listId, viewId)).getText().toString();
    }

    /** Taps the row of a menu list that shows the label. */
    private void tapRow(int listId, String label) {
        View list = nas.findViewById(listId);
        // On failure the message lists every text in the list, so a renamed label is easy to spot.
        if (!StartSupport.clickRow(list, label)) {
            throw new AssertionError("no row " + label + " in " + texts(list));
        }
    }

    /**
     * Walks the view tree depth-first and wraps each TextView's text in bars; views that are
     * neither a TextView nor a ViewGroup add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The text of DialogHelper's status dialog, or "". */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reads txt_dialog from the latest dialog only while it is showing, so a dismissed status
        // dialog gives "".
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.txt_dialog);
        return t == null ? "" : t.getText().toString();
    }

    /** The message of a beneficiary screen's result dialog (success_dialog / layout 2131558490), or "". */
    private static String resultDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Same shape as dialogText, but reads the result dialog's message view.
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(2131364324);
        return t == null ? "" : t.getText().toString();
    }

    private void pressResultOk() {
        // The latest dialog must be the result dialog, or findViewById returns null and press
        // fails.
        press(ShadowDialog.getLatestDialog().findViewById(2131362081));
        idle();
    }
}
