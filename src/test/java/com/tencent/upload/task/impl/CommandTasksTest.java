/*
 * Runs each bucket and app command task through a CommandSender against an in-process
 * StorageServer and checks what reaches the task's listener. Each test gets a fresh server, so
 * buckets from one test do not reach another. Listeners are dynamic proxies that append either the
 * success reply or a "code message" string to got. send() expects exactly one such call by the
 * time it returns, so from the test's side each command is synchronous.
 */
package com.tencent.upload.task.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import FileCloud.AppKeyPair;
import FileCloud.BucketCorsRule;
import com.tencent.upload.Const.FileType;
import com.tencent.upload.task.CommandSender;
import com.tencent.upload.task.CommandTask;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubserver.storage.StorageServer;

public class CommandTasksTest {
    /**
     * Every task uses the File type unless a test names another.
     */
    private static final FileType T = FileType.File;
    private StorageServer server;
    private CommandSender sender;
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed, and the sender is pointed at the port the server then reports.
        server = new StorageServer(0);
        sender = new CommandSender(server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A listener of the given type that records onSuccess's reply, or onFailure's "ret msg". */
    @SuppressWarnings("unchecked")
    private <L> L listener(Class<L> type) {
        // Every proxied method records something: onSuccess its single reply, and any other method
        // its first two arguments joined by a space, such as "code message" from onFailure.
        return (L) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, m, args) -> got.add(m.getName().equals("onSuccess") ? args[0] : args[0] + " " + args[1]));
    }

    private Object send(CommandTask task) {
        got.clear();
        sender.send(task);
        // Exactly one callback must have arrived by the time send returns.
        assertEquals(1, got.size());
        return got.get(0);
    }

    private BucketCreateTask.CmdTaskRsp create(String name) {
        // eauth 1, one referer, one cname and "attr" as biz_attr; the stat test reads these back.
        return (BucketCreateTask.CmdTaskRsp) send(new BucketCreateTask(T, name, 1, Arrays.asList("a.example"),
                Arrays.asList("cdn.example"), "attr", listener(BucketCreateTask.IListener.class)));
    }

    private BucketStatTask.CmdTaskRsp stat(String name) {
        return (BucketStatTask.CmdTaskRsp) send(new BucketStatTask(T, name, listener(BucketStatTask.IListener.class)));
    }

    @Test
    public void createGivesCtimeAndPath() {
        BucketCreateTask.CmdTaskRsp rsp = create("pics");
        assertEquals(0, rsp.ret);
        assertEquals("/pics/", rsp.path);
        // ctime is in seconds and must be within 5 s of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - rsp.ctime) < 5);
    }

    @Test
    public void statGivesSettingsAsStored() {
        long ctime = create("pics").ctime;
        BucketStatTask.CmdTaskRsp rsp = stat("pics");
        assertEquals(1, rsp.eauth);
        assertEquals(ctime, rsp.ctime);
        // A new bucket's mtime equals its ctime.
        assertEquals(ctime, rsp.mtime);
        assertEquals(Arrays.asList("a.example"), rsp.refers);
        assertEquals(Arrays.asList("cdn.example"), rsp.cnames);
        assertEquals("attr", rsp.biz_attr);
    }

    @Test
    public void updateShowsInNextStat() {
        create("pics");
        // Short form, modflag 1|2: eauth and biz_attr only; the referers stay.
        assertEquals(0, ((BucketUpdateTask.CmdTaskRsp) send(new BucketUpdateTask(T, "pics", "/pics/", 3, 0, "new",
                listener(BucketUpdateTask.IListener.class)))).ret);
        BucketStatTask.CmdTaskRsp rsp = stat("pics");
        assertEquals(0, rsp.eauth);
        assertEquals("new", rsp.biz_attr);
        // Flags without the referer bit leave the referers as they were created.
        assertEquals(Arrays.asList("a.example"), rsp.refers);
        // Long form, modflag 4|8|32: referers, cnames and CORS rules.
        ArrayList<BucketCorsRule> cors = new ArrayList<>(Arrays.asList(new BucketCorsRule("*", "GET", 60)));
        send(new BucketUpdateTask(T, "pics", "/pics/", 44, 0, null, new ArrayList<>(Arrays.asList("b.example")),
                new ArrayList<String>(), null, cors, null, null, listener(BucketUpdateTask.IListener.class)));
        rsp = stat("pics");
        assertEquals(Arrays.asList("b.example"), rsp.refers);
        assertEquals(0, rsp.cnames.size());
        assertEquals("GET", rsp.cors_rules.get(0).allow_methods);
        assertEquals(60, rsp.cors_rules.get(0).max_age);
        // biz_attr stays "new" because 44 does not include bit 2, and this call's biz_attr is
        // null.
        assertEquals("new", rsp.biz_attr);
    }

    private List<String> list(String start, long num, boolean order, String content) {
        List<String> paths = new ArrayList<>();
        BucketListTask.CmdTaskRsp rsp = (BucketListTask.CmdTaskRsp) send(
                new BucketListTask(T, "pics", start, num, order, content, listener(BucketListTask.IListener.class)));
        // Each entry becomes path:size so that whole lists compare in one assertion.
        rsp.infos.forEach(i -> paths.add(i.path + ":" + i.size));
        return paths;
    }

    @Test
    public void listGivesEntriesUnderPathInOrder() {
        create("pics");
        for (String p : new String[] {"/b/2.jpg", "/a/3.jpg", "/b/1.jpg", "/b/3.jpg"}) {
            // The size is the path length; every path here has 8 characters, hence :8.
            server.putEntry("File", "pics", p, p.length());
        }
        // Ascending, at most 2 entries, and only those under /b/, so /a/3.jpg is left out.
        assertEquals(Arrays.asList("/b/1.jpg:8", "/b/2.jpg:8"), list("/b/", 2, false, ""));
        // order true gives descending order; num 5 exceeds the 3 matches, so all of them come
        // back.
        assertEquals(Arrays.asList("/b/3.jpg:8", "/b/2.jpg:8", "/b/1.jpg:8"), list("/b/", 5, true, null));
        // A content of /b/2.jpg resumes after that entry, leaving only /b/3.jpg.
        assertEquals(Arrays.asList("/b/3.jpg:8"), list("/b/", 2, false, "/b/2.jpg"));
    }

    @Test
    public void appKeysAreWrittenAndRead() {
        create("pics");
        AppStatTask.CmdTaskRsp before = (AppStatTask.CmdTaskRsp) send(
                new AppStatTask(T, "pics", 0, 0, null, listener(AppStatTask.IListener.class)));
        assertEquals(0, before.keys.size());
        ArrayList<AppKeyPair> keys = new ArrayList<>(Arrays.asList(new AppKeyPair("id", "secret")));
        assertEquals(0, ((AppUpdateTask.CmdTaskRsp) send(new AppUpdateTask(T, "pics", keys,
                listener(AppUpdateTask.IListener.class)))).ret);
        AppStatTask.CmdTaskRsp after = (AppStatTask.CmdTaskRsp) send(
                new AppStatTask(T, "pics", 0, 0, null, listener(AppStatTask.IListener.class)));
        assertEquals("id", after.keys.get(0).key);
        assertEquals("secret", after.keys.get(0).value);
        // Updating the keys leaves the bucket's ctime unchanged.
        assertEquals(before.ctime, after.ctime);
    }

    @Test
    public void refusalsReachOnFailure() {
        create("pics");
        // Refusals arrive through the proxy as "code message".
        assertEquals(StorageServer.BUCKET_EXISTS + " bucket exists: pics", send(new BucketCreateTask(T, "pics", 0,
                null, null, null, listener(BucketCreateTask.IListener.class))));
        assertEquals(StorageServer.NO_BUCKET + " no such bucket: none", send(new BucketStatTask(T, "none",
                listener(BucketStatTask.IListener.class))));
        assertEquals(StorageServer.NO_BUCKET + " no such bucket: none", send(new AppUpdateTask(T, "none",
                new ArrayList<>(), listener(AppUpdateTask.IListener.class))));
        // The same name under another file type is another bucket.
        assertEquals(StorageServer.NO_BUCKET + " no such bucket: pics", send(new AppStatTask(FileType.Photo, "pics",
                0, 0, null, listener(AppStatTask.IListener.class))));
        assertEquals(StorageServer.NO_PATH + " no such path: \"/other/\"", send(new BucketUpdateTask(T, "pics",
                "/other/", 1, 0, null, listener(BucketUpdateTask.IListener.class))));
        // With the server stopped, the sender itself reports -1 with a message that starts with
        // the task's class name.
        server.stop();
        assertTrue(((String) send(new BucketListTask(T, "pics", "/", 1, false, "",
                listener(BucketListTask.IListener.class)))).startsWith("-1 BucketListTask: "));
    }
}
