/*
 * Queues each feedback mail on one background thread, which reads the SMTP settings from assets,
 * builds the message and sends it. The three public methods differ only in the attachment list
 * they pass to send: none, one path, or a copy of the caller's list. Mails go out one at a time,
 * in the order they were asked for. Failures are logged and never returned to the caller.
 */
package com.briroria.hipaint.inkpaint.mode;

import com.briroria.hipaint.common.base.LogTool;
import com.briroria.hipaint.common.base.MyApp;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 意见反馈邮件: sends a mail by SMTP (JavaMail) on a background thread. The server, account and
 * recipient come from the settings file assets/mail.properties (JavaMail's property names, plus
 * mail.password and mail.to).
 */
public class MailManager2 {
    private static final String SETTINGS = "mail.properties";
    private static MailManager2 instance;

    //发送线程，邮件不在UI线程发送
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * synchronized so that concurrent first calls still share one instance, and with it one send
     * thread.
     */
    public static synchronized MailManager2 getInstance() {
        if (instance == null) {
            instance = new MailManager2();
        }
        return instance;
    }

    public void sendMail(String subject, String body) {
        send(subject, body, Collections.<String>emptyList());
    }

    public void sendMailWithFile(String subject, String body, String filePath) {
        send(subject, body, Collections.singletonList(filePath));
    }

    public void sendMailWithMultiFile(String subject, String body, List<String> filePaths) {
        // Copied so that later changes to the caller's list do not alter a mail still waiting in
        // the queue.
        send(subject, body, new ArrayList<>(filePaths));
    }

    private void send(final String subject, final String body, final List<String> files) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Properties props = new Properties();
                    // The settings file is read again for every mail, on the send thread rather
                    // than the UI thread.
                    try (InputStream in = MyApp.getAppContext().getAssets().open(SETTINGS)) {
                        props.load(in);
                    }
                    // Session.getInstance builds a new session from these properties each time.
                    // When the server asks for a login, the authenticator answers with mail.user
                    // and mail.password.
                    Session session = Session.getInstance(props, new Authenticator() {
                        @Override
                        protected PasswordAuthentication getPasswordAuthentication() {
                            return new PasswordAuthentication(props.getProperty("mail.user"), props.getProperty("mail.password"));
                        }
                    });
                    MimeMessage message = new MimeMessage(session);
                    message.setFrom();//mail.from
                    // The String form of setRecipients parses the value as an address list, so
                    // mail.to may hold several comma-separated addresses.
                    message.setRecipients(Message.RecipientType.TO, props.getProperty("mail.to"));
                    message.setSubject(subject, "UTF-8");
                    message.setSentDate(new Date());
                    // Without files, the body is the whole message. With files, it becomes the
                    // first part of a multipart, followed by one part per existing file.
                    if (files.isEmpty()) {
                        message.setText(body, "UTF-8");
                    } else {
                        MimeMultipart multipart = new MimeMultipart();
                        MimeBodyPart text = new MimeBodyPart();
                        text.setText(body, "UTF-8");
                        multipart.addBodyPart(text);
                        // If every path is missing, the mail still goes out as a multipart that
                        // holds only the text.
                        for (String path : files) {
                            //不存在的文件(如尚未建立的数据库)不附加
                            if (!new File(path).isFile()) {
                                LogTool.e("MailManager2: no file " + path);
                                continue;
                            }
                            MimeBodyPart attachment = new MimeBodyPart();
                            attachment.attachFile(path);
                            multipart.addBodyPart(attachment);
                        }
                        message.setContent(multipart);
                    }
                    Transport.send(message);
                    LogTool.i("MailManager2: sent " + subject);
                } catch (Exception e) {
                    // Any failure, from a missing settings file to a refused login, ends here: the
                    // mail is dropped after logging and is not retried.
                    LogTool.e("MailManager2: " + e);
                }
            }
        });
    }
}
