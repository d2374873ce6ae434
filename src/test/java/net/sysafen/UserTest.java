/*
 * Drives the login, registration and password-reset screens under Robolectric as a user would, by
 * typing into fields and clicking views, against the HTTP server in Backend. Results come from
 * started intents, toasts and the "user_data" preferences. For facts the screens don't show, the
 * tests ask the server itself through canLogIn and sexOf. SMS codes and new passwords are whatever
 * the server prints, captured by printed around the click that asks for them.
 */
package net.sysafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

import net.sysafen.ui.AgreementActivity;
import net.sysafen.ui.ForgetPwdActivity;
import net.sysafen.ui.LoginActivity;
import net.sysafen.ui.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserTest extends AppTestBase {

	private static boolean canLogIn(String phone, String password) {
		// Backend builds its answer in an insertion-ordered map and writes it with Gson, so a good
		// login reads {"result":true,...} and this substring check holds.
		return backend("/User/Login?ls_sjhm=" + phone + "&ls_pwd=" + password).contains("\"result\":true");
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static SharedPreferences prefs() {
		return app().getSharedPreferences("user_data", Context.MODE_PRIVATE);
	}

	@Test
	public void loginStoresTheUserAndFinishes() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.register);
		assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(login, R.id.forget_pwd);
		assertEquals(ForgetPwdActivity.class.getName(), nextStarted().getComponent().getClassName());

		type(login, R.id.user_name, DEMO_USER);
		type(login, R.id.user_password, DEMO_PASSWORD);
		click(login, R.id.login);
		assertTrue(await(login::isFinishing));
		assertEquals(DEMO_USER, prefs().getString("userName", null));
		assertEquals(DEMO_PASSWORD, prefs().getString("userPassword", null));
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswords() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.user_name, DEMO_USER);
		click(login, R.id.login);
		// Only the password is empty here. This warning is asserted right after the click without
		// await, unlike the wrong-password toast below, which waits for the server's answer.
		assertEquals("账号或密码不能为空！", toast());

		type(login, R.id.user_password, "654321");
		click(login, R.id.login);
		assertTrue(await(() -> "账号或密码错误".equals(toast())));
		assertFalse(login.isFinishing());
		// Robolectric gives each test fresh preferences, so null shows that the failed login
		// stored nothing.
		assertNull(prefs().getString("userName", null));
	}

	@Test
	public void registersWithTheSmsCode() {
		// Each test registers its own number, because users added to Backend.db stay there for the
		// life of its class and a second registration of a phone is refused.
		String phone = "13912120012";
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(reg, R.id.fwxy);
		Intent agreement = nextStarted();
		assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("fwxy", agreement.getStringExtra("tag"));
		click(reg, R.id.mzsm);
		assertEquals("mzsm", nextStarted().getStringExtra("tag"));

		type(reg, R.id.user_tel, phone);
		Button send = (Button) reg.findViewById(R.id.send_yzm);
		String code = printed(phone, "验证码", send::performClick);
		assertTrue(await(() -> !send.isEnabled()));
		assertEquals("验证码已发送", send.getText().toString());

		type(reg, R.id.name, "王女士");
		type(reg, R.id.user_password, "abc123");
		click(reg, R.id.register);
		// The code and the second password are still empty. The full-width mark that ends this
		// text is not in Backend's message, so the app checks this itself.
		assertEquals("还有信息未填！", toast());
		type(reg, R.id.yzm, code);
		type(reg, R.id.user_two_passward, "abc124");
		click(reg, R.id.register);
		assertEquals("两次输入密码不一致！", toast());

		type(reg, R.id.user_two_passward, "abc123");
		click(reg, R.id.woman);
		click(reg, R.id.register);
		assertTrue(await(() -> "注册成功".equals(toast())));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(canLogIn(phone, "abc123"));
		// The woman button clicked above is expected to be stored as "1".
		assertEquals("1", sexOf(phone));
	}

	/** The sex the backend stored for the user (no call answers it). */
	private static String sexOf(String phone) {
		// Backend's store and its fields have package access in another package, so they are read
		// by name through reflection. The first user with this phone wins, and if none matches the
		// result is null.
		Object db = ReflectionHelpers.getStaticField(backend.Backend.class, "db");
		for (Object user : ReflectionHelpers.<List<?>>getField(db, "users")) {
			if (phone.equals(ReflectionHelpers.getField(user, "phone"))) {
				return ReflectionHelpers.getField(user, "sex");
			}
		}
		return null;
	}

	@Test
	public void forgottenPasswordIsReplacedWithTheSmsCode() {
		String phone = "13912120013";
		register(phone, "old123");
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.user_name, phone);
		Button send = (Button) forget.findViewById(R.id.send_yzm);
		String code = printed(phone, "验证码", send::performClick);
		assertTrue(await(() -> "验证码已发送".equals(send.getText().toString())));

		// A code sure to be wrong: 000000, or 000001 when the printed code happens to be 000000.
		type(forget, R.id.yzm, code.equals("000000") ? "000001" : "000000");
		click(forget, R.id.sure);
		// Backend's useCode removes the stored code only on a match, so the right code still works
		// on the next try.
		assertTrue(await(() -> "验证码错误".equals(toast())));
		assertFalse(forget.isFinishing());

		type(forget, R.id.yzm, code);
		String password = printed(phone, "新密码", () -> click(forget, R.id.sure));
		assertTrue(await(forget::isFinishing));
		assertEquals("新密码已发送到手机,请查收", toast());
		assertTrue(canLogIn(phone, password));
		// The reset replaced the stored password, so the old one is now refused.
		assertFalse(canLogIn(phone, "old123"));
	}
}
