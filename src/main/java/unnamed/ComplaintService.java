package unnamed;

import android.app.Activity;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.help.model.SubmitComplaintModel;

/**
 * Shows the server's answer to a complaint (a new one registered, or the status of one asked for)
 * in the shared osta dialog of DialogManager3; the caller's listener closes it.
 */
public class ComplaintService {
    private static ComplaintService instance;

    private ComplaintService() {
    }

    public static ComplaintService getInstance() {
        if (instance == null)
            instance = new ComplaintService();
        return instance;
    }

    private static String details(Activity activity, SubmitComplaintModel complaint) {
        StringBuilder text = new StringBuilder();
        int[] labels = {R.string.complaint_id_label, R.string.complaint_status_label,
                R.string.complaint_assigned_label, R.string.complaint_date_label};
        String[] values = {complaint.getComplaintId(), complaint.getComplaintStatus(),
                complaint.getAssignedTo(), complaint.getDate()};
        for (int i = 0; i < labels.length; i++) {
            if (values[i] == null || values[i].isEmpty()) continue;
            if (text.length() > 0) text.append('\n');
            text.append(activity.getString(R.string.receipt_line, activity.getString(labels[i]), values[i]));
        }
        return text.toString();
    }

    /** A complaint just registered. */
    public void showResultDialog(SubmitComplaintModel complaint, Activity activity, DialogClickListener listener) {
        DialogManager3.getInstance().showDialog(0, activity, R.drawable.ic_success_check,
                activity.getString(R.string.complaint_registered), details(activity, complaint),
                activity.getString(R.string.dialog_ok), listener);
    }

    /** The status of a complaint looked up by its id. */
    public void showComplaintDialog(SubmitComplaintModel complaint, Activity activity, DialogClickListener listener) {
        DialogManager3.getInstance().showDialog(0, activity, R.drawable.complaint_history,
                activity.getString(R.string.complaint_status_title), details(activity, complaint),
                activity.getString(R.string.dialog_ok), listener);
    }
}
