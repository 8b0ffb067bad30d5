/*
 * Builds an "order and statements" menu whose entries depend on the user's stored service list,
 * and routes taps to the next screen. onCreateView colors the header and status bar from a saved
 * light header color, wires the close and bottom areas to finish the activity, decrypts the
 * service list with a key tied to the device id and app signature, and fills the list. MenuAdapter
 * receives optionListener, whose onSuccess compares the string it gets with the same label
 * resources used to build the entries, so the labels and the matching must stay in step. context
 * is stored in onAttach, which must run before onCreateView.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.altetix.cedge.cedge.utils.TransitionUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class AccountListFragment2 extends Fragment implements View.OnClickListener{

    private Context context;
    /**
     * Created in each onCreateView; optionListener uses it to set transitions on the fragment it
     * opens.
     */
    private TransitionUtils fragmentNavigator;
    @Override
    public void onAttach(@NonNull Context context) {
        this.context=context;
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View View = inflater.inflate(R.layout.fragment_statement_options, container, false);
        SecurityUtils securityUtils=new SecurityUtils();
        fragmentNavigator= new TransitionUtils();
        AppPreferences.getHeaderDark(context);

        // Parsed by Color.parseColor below, so it must be in a form that method accepts, such as
        // "#RRGGBB"; a bad value throws outside the try block.
        String    strHeaderColor=AppPreferences.getHeaderLight(context);

        RelativeLayout layoutHeader=View.findViewById(R.id.integratedMasterHeader);
        TextView txtHeader=View.findViewById(R.id.txtHeaderText);
        RelativeLayout lytBack=View.findViewById(R.id.layoutHeaderCross);
        txtHeader.setText(getString(R.string.order_and_statements));
        RelativeLayout layoutBottom=View.findViewById(R.id.bottomLayout);

        securityUtils.setStatusBarColor2(context,strHeaderColor);
        layoutHeader.setBackgroundColor(Color.parseColor(strHeaderColor));

        lytBack.setOnClickListener(this);
        layoutBottom.setOnClickListener(this);
        RecyclerView recyclerView = View.findViewById(R.id.menu_recycler_view);

        ArrayList<MenuItem2> items = new ArrayList<>();
        // Holds the stored ciphertext first and is overwritten with the decrypted JSON array text.
        String strAllUserServices= AppPreferences.getAllUserService(context);
        try {
            // the user's service list is stored encrypted; only listed services get a menu entry
            CryptoUtils cryptoUtils=new CryptoUtils();
            String strAndroidId=AppPreferences.getAndroidId(context);
            // The key is built from the app's signature hash and passed with the device id to the
            // static identity call before decryptPayload runs.
            CryptoUtils.identity(strAndroidId,SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            strAllUserServices=cryptoUtils.decryptPayload(strAllUserServices,strAndroidId);
            JSONArray serivcesArray=new JSONArray(strAllUserServices);
            // Entries follow array order and unknown ids are skipped:
            // ["MOB_NF_AccountStatementDispaly", "X", "MOB_NF_AccountSummary"] yields statement
            // options, then Details; a repeated id adds a repeated entry.
            for(int i=0;i<serivcesArray.length();i++)
            {
                if(serivcesArray.get(i).toString().equalsIgnoreCase("MOB_NF_AccountSummary")) {
                    items.add(new MenuItem2(getString(R.string.Details), R.drawable.ic_default_statement_purpose_option));
                }
                else if(serivcesArray.get(i).toString().equalsIgnoreCase("MOB_NF_AccountStatementDispaly")) {
                    items.add(new MenuItem2(getString(R.string.statement_options), R.drawable.statement_option_service));
                }
            }


        } catch (Exception e) {
            // Any failure in decryption or JSON parsing is only logged; entries added before it
            // remain, so the menu may be partial or empty.
            Log.w("AccountListFragment2", "Could not read the stored service list", e);

        }




        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new MenuAdapter(context,items,strHeaderColor,optionListener));

        return View;

    }



    private final ResultCallback2 optionListener = new ResultCallback2() {
        @Override
        public void onSuccess(String result) {
            // Matching is case-insensitive against the localized labels; any other string falls
            // through to starting HM.
            if (result.equalsIgnoreCase(context.getString(R.string.Details)))
            {
                Fragment  fragment=new AccountListFragment();
                fragmentNavigator.applyFragmentTransitions(context,fragment);

                Bundle bundle = new Bundle();
                // The arguments are attached before commit, so they are in place when the
                // transaction adds the fragment.
                bundle.putString("FromWhichPage", "innerpage");
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame,fragment);
                // Both fragment branches go on the back stack, so Back returns to this menu.
                transaction.addToBackStack(null);
                transaction.commit();
            }
            else  if (result.equalsIgnoreCase(context.getString(R.string.statement_options)))
            {

                Fragment  statementFragment=  new StatementFragment();
                fragmentNavigator.applyFragmentTransitions(context,statementFragment);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.contFrame,statementFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
            else
            {
                Intent mainActivity=new Intent(context,HM.class);
                startActivity(mainActivity);
            }
        }

        // Errors are ignored and the menu stays as it is.
        @Override
        public void onError(String error) {
        }
    };

    @Override
    public void onClick(View view) {
        // Both ids lead to the same action: finishing the activity requireActivity() returns.
        switch (view.getId()){
            case R.id.layoutHeaderCross:
            case R.id.bottomLayout:
                requireActivity().finish();
                break;
        }
    }
}
