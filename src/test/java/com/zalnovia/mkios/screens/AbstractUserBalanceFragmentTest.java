package com.zalnovia.mkios.screens;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalnovia.mkios.Phone;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.settings.PreferenceSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zalnovia.mkios.screens.PaymentScreens.close;
import static com.zalnovia.mkios.screens.PaymentScreens.tab;
import static com.zalnovia.mkios.screens.PaymentScreens.user;
import static org.junit.Assert.assertEquals;

/** The balance header of the top-up and bill tabs, and its refresh. */
@RunWith(RobolectricTestRunner.class)
public class AbstractUserBalanceFragmentTest {

    private Phone phone;

    @After
    public void closeThePhone() throws Exception {
        close(phone);
    }

    private View topUpTab() {
        return ((FragmentActivity) phone.top()).getSupportFragmentManager().findFragmentById(R.id.fl_topup).getView();
    }

    private String balance() {
        return ((TextView) topUpTab().findViewById(R.id.tv_balance)).getText().toString();
    }

    @Test
    public void theRefreshLogsInAgainAndShowsTheBalanceThatTheServerNowHolds() throws Exception {
        phone = tab("081344440009", "bal9", "Top Up");
        assertEquals("Rp. 40000", balance());
        // a deposit credited on the server meanwhile
        synchronized (Phone.server().store()) {
            user("081344440009").balance = 65000;
        }
        topUpTab().findViewById(R.id.balance_refresh).performClick();
        phone.settle(3000);
        assertEquals("Rp. 65000", balance());
        assertEquals(Integer.valueOf(65000), PreferenceSettings.from(RuntimeEnvironment.getApplication()).getBalance());
    }
}
