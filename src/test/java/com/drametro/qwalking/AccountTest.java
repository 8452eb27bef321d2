package com.drametro.qwalking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.drametro.itravel.ui.login.LoginActivity;

import org.junit.Test;

/** Account jobs. */
public class AccountTest extends JobTest {

    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_username, "13800000001");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_btn);
        waitFor(() -> login.isFinishing());
        assertEquals(MenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
