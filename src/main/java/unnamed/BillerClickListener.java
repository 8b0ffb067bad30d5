package unnamed;

import com.rensanor.ostabase.processosta.recharge.model.BBPSInputFieldModel;

/**
 * Told which biller of the picker the user tapped, and at which position.
 */
public interface BillerClickListener {
    void onBillerClick(BBPSInputFieldModel customer, int position);
}
