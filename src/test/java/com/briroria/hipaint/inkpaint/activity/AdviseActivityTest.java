/*
 * Drives AdviseActivity, the feedback form, under Robolectric with a local GreenMail SMTP server.
 * Tests fill the fields through submit and tap views by id. Mails are read back through received,
 * parts, attachments and text, which parse the raw MIME without content handlers. The tests cover
 * the character counter, the QQ group row and its key, the type markers and log prompt, the
 * ten-character minimum, the mail's subject and body, and which files get attached. setUp and
 * tearDown clear the group-key property and stop the server, so nothing leaks between tests.
 */
package com.briroria.hipaint.inkpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.briroria.hipaint.common.base.FileTool;
import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.LogTool;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

@RunWith(RobolectricTestRunner.class)
public class AdviseActivityTest {
    private Application app;
    private SharedPreferenceUtil prefs;
    /**
     * Started only by tests that send mail and otherwise null, which tearDown checks.
     */
    private GreenMail smtp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.mPreferences = null;
        prefs = SharedPreferenceUtil.getInstance(app);
        // The remote QQ group key is read from this property; with it cleared, the activity uses
        // the stored key.
        System.clearProperty("umeng.HSQQGroup");
    }

    @After
    public void tearDown() {
        if (smtp != null) smtp.stop();
        System.clearProperty("umeng.HSQQGroup");
    }

    private AdviseActivity open() {
        return Robolectric.buildActivity(AdviseActivity.class).setup().get();
    }

    private void tap(AdviseActivity a, int id) {
        a.findViewById(id).performClick();
    }

    private int vis(AdviseActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    // The app's settings (assets/mail.properties) point at GreenMail's test port on this machine.
    private void startSmtp() {
        smtp = new GreenMail(ServerSetupTest.SMTP);
        // This account is the mail's sender, as the From check in the send test shows.
        smtp.setUser("feedback@localhost", "feedback", "feedback");
        smtp.start();
    }

    private void submit(AdviseActivity a, String text, String contact) {
        ((EditText) a.findViewById(R.id.iv_advise_editext)).setText(text);
        ((EditText) a.findViewById(R.id.iv_editext_mailqq)).setText(contact);
        tap(a, R.id.iv_advise_submit);
    }

    private MimeMessage[] received(int count) {
        // Waits up to ten seconds until count messages have arrived in total, then returns every
        // message received so far.
        assertTrue(smtp.waitForIncomingEmail(10000, count));
        return smtp.getReceivedMessages();
    }

    // Read without the content handlers: android-mail's mailcap names javax ones.
    private static String text(Part p) throws Exception {
        // Reads the decoded part bytes as UTF-8 and turns CRLF into LF, so bodies compare the same
        // whatever line endings the mail used.
        try (InputStream in = p.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\r\n", "\n");
        }
    }

    private static MimeMultipart parts(MimeMessage m) throws Exception {
        // null means a single-part message, which is how a mail without attachments arrives.
        return m.isMimeType("multipart/*") ? new MimeMultipart(m.getDataHandler().getDataSource()) : null;
    }

    private static List<String> attachments(MimeMessage m) throws Exception {
        List<String> names = new ArrayList<>();
        MimeMultipart mp = parts(m);
        // Starts at 1 because part 0 carries the typed text and device details, as the bug-report
        // check reads it.
        for (int i = 1; i < mp.getCount(); i++) names.add(mp.getBodyPart(i).getFileName());
        return names;
    }

    @Test
    public void opensWithCounterLimitAndFocus() {
        AdviseActivity a = open();
        TextView counter = a.findViewById(R.id.iv_caninputcharnum);
        EditText text = a.findViewById(R.id.iv_advise_editext);
        // The counter starts at 400 and shows what is left: 3 characters leave 397, and 450 are
        // cut to 400, leaving 0.
        assertEquals("400", counter.getText().toString());
        assertTrue(text.isFocused());
        text.setText("abc");
        assertEquals("397", counter.getText().toString());
        text.setText(new String(new char[450]).replace('\0', 'x'));
        assertEquals(400, text.getText().length());
        assertEquals("0", counter.getText().toString());
    }

    @Test
    public void qqRowOnlyForZhCnAndKeyFromRemoteElseCached() {
        prefs.setAppLanguage("zh_CN");
        // Surrounding spaces are trimmed before the key is stored and used in the link.
        System.setProperty("umeng.HSQQGroup", "  remoteKey1 ");
        AdviseActivity a = open();
        assertEquals(View.VISIBLE, vis(a, R.id.iv_qq_group_layout));
        assertEquals(LanguageTool.get(R.string.common_app_name) + "问题反馈群",
                ((TextView) a.findViewById(R.id.iv_qq_group)).getText().toString());
        assertEquals("remoteKey1", prefs.getAPPQQGroup());
        tap(a, R.id.iv_qq_group);
        String link = shadowOf(a).getNextStartedActivity().getDataString();
        // The link ends with the key after an encoded &k=.
        assertTrue(link, link.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && link.endsWith("%26k%3DremoteKey1"));

        // A blank remote value and no remote value both use the cached key; other languages hide the row.
        prefs.setAppLanguage("zh_TW");
        // The blank value is ignored, so the key stays the one stored on the first open; zh_TW
        // hides the row, as en does below.
        System.setProperty("umeng.HSQQGroup", "   ");
        a = open();
        assertEquals(View.GONE, vis(a, R.id.iv_qq_group_layout));
        assertEquals("remoteKey1", a.appqqgroupkey);
        System.clearProperty("umeng.HSQQGroup");
        prefs.setAppLanguage("en");
        a = open();
        assertEquals(View.GONE, vis(a, R.id.iv_qq_group_layout));
        assertEquals("remoteKey1", a.appqqgroupkey);
    }

    @Test
    public void qqLinkWithoutAppShowsToast() {
        // With activity checks on, nothing resolves the QQ link, so no activity starts, a toast
        // shows and the form stays open.
        shadowOf(app).checkActivities(true);
        AdviseActivity a = open();
        tap(a, R.id.iv_qq_group);
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void typeChoiceMovesMarkersAndLogPrompt() {
        AdviseActivity a = open();
        CheckBox check = a.findViewById(R.id.iv_advise_prompt_check);
        // Each type shows its checked marker and hides the plain one; lost and bug also show the
        // log prompt with its box checked.
        tap(a, R.id.iv_works_lost_layout);
        assertEquals(View.VISIBLE, vis(a, R.id.iv_type_lost_checked));
        assertEquals(View.GONE, vis(a, R.id.iv_type_lost));
        assertEquals(View.VISIBLE, vis(a, R.id.iv_type_suggest));
        assertEquals(View.GONE, vis(a, R.id.iv_type_suggest_checked));
        assertEquals(View.VISIBLE, vis(a, R.id.iv_advise_prompt_layout));
        assertTrue(check.isChecked());

        // Tapping the prompt row toggles the box, and picking another type checks it again.
        tap(a, R.id.iv_advise_prompt_layout);
        assertFalse(check.isChecked());
        tap(a, R.id.iv_bug_report_layout);
        assertEquals(View.VISIBLE, vis(a, R.id.iv_type_bug_checked));
        assertEquals(View.GONE, vis(a, R.id.iv_type_bug));
        assertEquals(View.VISIBLE, vis(a, R.id.iv_type_lost));
        assertEquals(View.GONE, vis(a, R.id.iv_type_lost_checked));
        assertTrue(check.isChecked());

        tap(a, R.id.iv_suggest_layout);
        assertEquals(View.VISIBLE, vis(a, R.id.iv_type_suggest_checked));
        assertEquals(View.VISIBLE, vis(a, R.id.iv_type_bug));
        assertEquals(View.GONE, vis(a, R.id.iv_type_bug_checked));
        // Suggestion hides the log prompt.
        assertEquals(View.GONE, vis(a, R.id.iv_advise_prompt_layout));
    }

    @Test
    public void sendNeedsTenCharsThenMailsTheBodyAndCloses() throws Exception {
        startSmtp();
        // The stored use count, 7, ends up in the mail body.
        prefs.setAppUseCount(7);
        AdviseActivity a = open();
        // Nine characters are one short: a prompt toast shows, nothing is sent and the form stays
        // open; ten pass.
        submit(a, "123456789", "me@example.com");
        assertEquals(LanguageTool.get(R.string.feedback_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        submit(a, "1234567890", "me@example.com");
        assertEquals(LanguageTool.get(R.string.mail_advise_ok_prompt), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        MimeMessage m = received(1)[0];
        assertEquals(1, smtp.getReceivedMessages().length);
        assertEquals("HiPaint-意见反馈:", m.getSubject());
        assertEquals("feedback@localhost", m.getFrom()[0].toString());
        assertEquals("advise@localhost", m.getAllRecipients()[0].toString());
        // The body is the typed text, a CRLF, then brand, model, Android release, app version and
        // use count, with the contact appended straight after the count.
        String body = "1234567890\r\n品牌:" + Build.BRAND + ", 型号:" + Build.MODEL + ", 安卓版本:" + Build.VERSION.RELEASE
                + ", APP版本:4.3.0, 使用次数:7邮箱或QQ:me@example.com";
        assertNull(parts(m));
        assertEquals(body.replace("\r\n", "\n"), text(m));
    }

    @Test
    public void logsAndDatabaseOnlyWithPromptShownAndChecked() throws Exception {
        startSmtp();
        // Creates an empty inkpaint.db, so a database file exists to attach.
        app.openOrCreateDatabase("inkpaint.db", 0, null).close();

        // No log file: the database alone goes by sendMailWithFile, as a bug report.
        AdviseActivity a = open();
        tap(a, R.id.iv_bug_report_layout);
        // Flushing before the Log folder is deleted leaves no log file behind.
        LogTool.flushLogFile();
        FileTool.deleteFile(new File(FileTool.getFilePath("Log", "", false)));
        submit(a, "the canvas went blank", "");
        MimeMessage m = received(1)[0];
        assertEquals("HiPaint-BUG反馈:", m.getSubject());
        assertEquals(List.of("inkpaint.db"), attachments(m));
        assertTrue(text(parts(m).getBodyPart(0)).startsWith("the canvas went blank\n品牌:"));

        // Three log files: the two newest and the database.
        for (String old : new String[]{"2000-01-01.log", "2000-01-02.log"}) {
            try (FileWriter w = new FileWriter(FileTool.getFilePath("Log", old, true))) {
                w.write("old\n");
            }
        }
        // LogTool.e writes today's log, which is newer than the two dated 2000.
        LogTool.e("before the report");
        a = open();
        tap(a, R.id.iv_works_lost_layout);
        submit(a, "my drawing is lost", "");
        m = received(2)[1];
        assertEquals("HiPaint-BUG反馈:", m.getSubject());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log";
        assertEquals(List.of(today, "2000-01-02.log", "inkpaint.db"), attachments(m));

        // Box unchecked, or the prompt hidden by "suggestion" with the box still checked: no attachments.
        a = open();
        tap(a, R.id.iv_bug_report_layout);
        tap(a, R.id.iv_advise_prompt_layout);
        submit(a, "unchecked box here", "");
        a = open();
        tap(a, R.id.iv_bug_report_layout);
        tap(a, R.id.iv_suggest_layout);
        assertTrue(((CheckBox) a.findViewById(R.id.iv_advise_prompt_check)).isChecked());
        submit(a, "hidden prompt here", "");
        // Waits for four mails in total and checks the two sent in this part.
        MimeMessage[] all = received(4);
        for (int i = 2; i < 4; i++) {
            assertEquals("HiPaint-意见反馈:", all[i].getSubject());
            assertNull(parts(all[i]));
        }
    }

    @Test
    public void backCloses() {
        AdviseActivity a = open();
        tap(a, R.id.iv_back);
        assertTrue(a.isFinishing());
        a = open();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
