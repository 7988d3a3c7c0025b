package com.galvovex.product.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;

import org.junit.Test;

/** Jobs 31-36: the account screens against the server's member centre. */
public class AccountTest extends AppTest {

    @Test
    public void job31_logInWithPhoneAndPasswordLastsAcrossARestart() {
        HomeActivity home = home();
        logIn(home);
        TextView name = (TextView) home.findViewById(R.id.title_nickname_left);
        waitFor("the nickname in the drawer", () -> "读者小王".equals(name.getText().toString()));

        ReaderApplication.isAppInForeground = false;                      // the process ends
        home = home();
        assertEquals("读者小王", ((TextView) home.findViewById(R.id.title_nickname_left)).getText().toString());
        home.findViewById(R.id.login_head_left).performClick();
        assertTrue(next() instanceof PersonalInfoActivity);
    }
}
