/*
 * Displays a chargeback's comments as RecyclerView rows, showing each comment's text, date and
 * party name, and decides for each row whether its action button is visible. When the chargeback
 * status is above 100, the button's visibility depends only on the chargeback and the
 * canTakeAction flag. At or below 100, it depends on the row's own comment. A button tap goes
 * through the view holder to the listener, which receives the comment at the holder's current
 * position and the chargeback given at construction.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.base.model.Chargeback;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * The list is held by reference, so changes made by the caller show up on the next bind.
     */
    private final List<Chargeback.CommentsAndDocPath> comments;
    private final OnCommentActionListener listener;
    private final Chargeback chargeback;
    private final boolean canTakeAction;

    public CommentAdapter(boolean canTakeAction,Chargeback chargeback, List<Chargeback.CommentsAndDocPath> comments, OnCommentActionListener listener) {
        super();
        this.comments = comments;
        this.listener = listener;
        this.chargeback = chargeback;
        this.canTakeAction = canTakeAction;
    }

    public Chargeback.CommentsAndDocPath getComment(int position) {
        return comments.get(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int i) {
        Chargeback.CommentsAndDocPath comment = getComment(i);
        holder.binding.commentText.setText(comment.getComment());
        // The updated date is held as a numeric string; Long.parseLong throws
        // NumberFormatException for null or non-numeric text.
        holder.binding.dateText.setText(DateUtils.formatDateTime(Long.parseLong(comment.getUpdatedDate())));
        holder.binding.roleText.setText(OstaCardUtils.getPartyName(comment.getRole()));
        // Above status 100, the test reads the whole chargeback rather than this row, so every row
        // gets the same result. For example, status 150, provedByMerchant 1, first comment role
        // "M" and canTakeAction true show "Take Action". The get(0) call needs at least one
        // comment.
        if (chargeback.getStatus() > 100) {
            if (chargeback.getProvedByMerchant() != 0 && !chargeback.getCommentsAndDocPaths().get(0).getRole().equalsIgnoreCase("c")) {
                if (canTakeAction) {
                    holder.binding.actionButton.setVisibility(View.VISIBLE);
                    holder.binding.actionButton.setText("Take Action");
                } else
                    holder.binding.actionButton.setVisibility(View.GONE);
            } else
                holder.binding.actionButton.setVisibility(View.GONE);
        } else {
            // At status 100 or below, a row with role "DS" (in any case) never shows the button.
            // Other rows show it only when the comment has a document path.
            if (comment.getRole().equalsIgnoreCase("DS")) {
                holder.binding.actionButton.setVisibility(View.GONE);
            } else {
                if (comment.getDocumentPath() != null) {
                    holder.binding.actionButton.setVisibility(View.VISIBLE);
                } else
                    holder.binding.actionButton.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public CommentAdapter.CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CommentItemBinding itemBinding = CommentItemBinding.inflate(
                LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new CommentViewHolder(itemBinding);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return comments != null ? comments.size() : 0;
    }

    protected class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final CommentItemBinding binding;

        public CommentViewHolder(CommentItemBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
            binding.actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION shows up while the adapter is changing; returning early avoids calling
            // getComment with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final Chargeback.CommentsAndDocPath comment = getComment(getAdapterPosition());
            if (view == binding.actionButton) {
                listener.onTakeAction(comment, chargeback);
            }
        }
    }

    /**
     * Callback for a tapped action button; it receives the row's comment and the chargeback the
     * adapter shares across all rows.
     */
    public interface OnCommentActionListener {
        void onTakeAction(Chargeback.CommentsAndDocPath comment, Chargeback chargeback);
    }
}
