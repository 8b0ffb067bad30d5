/*
 * Rows are plain TextViews built in code with no layout file. onCreateViewHolder sets padding and
 * full width. onBindViewHolder sets the product name and the shared colour, and adds a tap that
 * hands that product to the listener.
 */
package unnamed;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The bank's products (name), each row in the header colour; a tap hands the product to the listener.
 */
public class BankProductAdapter extends RecyclerView.Adapter<BankProductAdapter.ViewHolder> {

    private final String color;
    private final List<BankProductDto> products;
    private final ProductClickListener listener;

    public BankProductAdapter(String color, List<BankProductDto> products, ProductClickListener listener) {
        this.color = color;
        this.products = products;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView view) {
            super(view);
            name = view;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 16 dp converted to pixels: on a density of 2.0 that is 32 px on each side.
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BankProductDto product = products.get(position);
        holder.name.setText(product.getProductName());
        // color must be a string Color.parseColor accepts, such as "#1A73E8"; any other value
        // throws when the first row binds.
        holder.name.setTextColor(Color.parseColor(color));
        holder.name.setOnClickListener(v -> listener.onProductClick(product));
    }

    @Override
    public int getItemCount() {
        // A null product list shows no rows.
        return products == null ? 0 : products.size();
    }
}
