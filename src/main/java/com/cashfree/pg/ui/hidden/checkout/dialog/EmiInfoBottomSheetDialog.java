/*
 * Shows one radio button per EMI plan of the given banks with its estimated monthly instalment,
 * followed by card fields and a pay button. The pay button sends the picked bank, plan and card
 * text to the EMI events. The constructor flattens options and EMI details into two parallel
 * lists, so index i of banks and plans always describes the same plan.
 */
package com.cashfree.pg.ui.hidden.checkout.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.EmiDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.CardView;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.EMIView;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.PaymentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EmiInfoBottomSheetDialog extends DialogFragment {
    /**
     * Parallel to plans: a bank is added once per plan it offers, so both lists always have the
     * same size.
     */
    private final List<PaymentOption> banks = new ArrayList<>();
    private final List<EmiDetails.EmiPlan> plans = new ArrayList<>();
    private final OrderDetails orderDetails;
    private final EMIView.EMIViewEvents events;

    public EmiInfoBottomSheetDialog(Context context, List<PaymentOption> options, EmiDetails emiDetails, OrderDetails orderDetails,
                                    CFTheme theme, EMIView.EMIViewEvents events) {
        // Banks and EMI options are matched by code; a bank with no matching EMI option adds
        // nothing, and a code that appears twice adds its plans again.
        for (PaymentOption option : options) {
            for (EmiDetails.EmiOption emiOption : emiDetails.getEmiOptions()) {
                if (emiOption.getCode().equals(option.getCode())) {
                    for (EmiDetails.EmiPlan plan : emiOption.getPlans()) {
                        banks.add(option);
                        plans.add(plan);
                    }
                }
            }
        }
        this.orderDetails = orderDetails;
        this.events = events;
    }

    /**
     * Lists each plan with its monthly amount, then the card fields and the pay button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayoutCompat root = new LinearLayoutCompat(requireContext());
        root.setOrientation(LinearLayoutCompat.VERTICAL);
        RadioGroup planGroup = new RadioGroup(requireContext());
        for (int i = 0; i < plans.size(); i++) {
            EmiDetails.EmiPlan plan = plans.get(i);
            RadioButton button = new RadioButton(requireContext());
            // Ids start at 1, so each button's id is its list index plus one; the click handler
            // subtracts one to get back into banks and plans.
            button.setId(i + 1);
            button.setText(String.format(Locale.US, "%s, %d months at %.1f%%: %s %.2f a month", banks.get(i).getNick(), plan.getTenure(),
                    plan.getInterest(), orderDetails.getOrderCurrency(), monthlyAmount(orderDetails.getOrderAmount(), plan)));
            planGroup.addView(button);
        }
        // Preselects the first plan, the button with id 1.
        planGroup.check(1);
        root.addView(planGroup);
        EditText[] fields = CardView.addCardFields(root);
        PaymentView.addButton(root, "Pay", v -> {
            // Maps the checked id back to a list index; the card text is read at click time, in
            // the order addCardFields sets.
            int i = planGroup.getCheckedRadioButtonId() - 1;
            events.onEmiPayClick(new EMIView.EMIPaymentObject(banks.get(i), plans.get(i), CardView.text(fields)));
        });
        return root;
    }

    /**
     * Standard amortised instalment, with the annual percentage turned into a monthly rate. For
     * 12000 over 12 months at 12%, rate is 0.01, growth is about 1.1268, and the result is about
     * 1066.19 a month.
     */
    private static double monthlyAmount(double amount, EmiDetails.EmiPlan plan) {
        double rate = plan.getInterest() / 1200;
        // The formula below would divide by zero at zero interest, so the amount is split evenly
        // instead: 12000 over 6 months gives 2000.
        if (rate == 0) {
            return amount / plan.getTenure();
        }
        double growth = Math.pow(1 + rate, plan.getTenure());
        return amount * rate * growth / (growth - 1);
    }
}
