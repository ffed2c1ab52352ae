/*
 * Exercises torvania.transactor-ext against temporary properties files and a local S3 endpoint.
 * License files are signed with a key pair generated per call, so describe-license-key can read
 * them while start-pro must refuse them; start-logrotate is stubbed during that test to see
 * whether rotation would start. The rotation test runs S3Proxy over an in-memory blob store and
 * points the AWS SDK at it through system properties.
 */
package torvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import clojure.java.api.Clojure;
import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;
import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.concurrent.ScheduledExecutorService;
import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransactorExtTest {
    static {
        Clojure.var("clojure.core", "require").invoke(Clojure.read("torvania.transactor-ext"));
    }

    /**
     * TemporaryFolder gives each test fresh files and folders and removes them after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static IFn var(String name) {
        return Clojure.var("torvania.transactor-ext", name);
    }

    /** A properties file with a license key signed by a key pair of this test's, not the license signer's. */
    File propertiesFile(boolean withKey) throws Exception {
        byte[] payload = "{:max-peers 5 :customer \"Acme\" :expiration \"2099-12-31\"}".getBytes(StandardCharsets.UTF_8);
        // A fresh pair per call makes the signature well-formed yet made by a key other than the
        // one start-pro verifies against.
        KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        Signature signature = Signature.getInstance("Ed25519");
        signature.initSign(pair.getPrivate());
        signature.update(payload);
        Base64.Encoder base64 = Base64.getEncoder();
        File file = tmp.newFile();
        // With withKey false only log-dir and the bucket are written, which drives the missing-key
        // error.
        Files.writeString(file.toPath(), (withKey ? "license-key=" + base64.encodeToString(payload) + "." + base64.encodeToString(signature.sign()) + "\n" : "")
                + "log-dir=" + tmp.newFolder() + "\naws-s3-log-bucket-id=logs\n");
        return file;
    }

    @Test
    public void describeLicenseKeyListsThePayloadSortedAndLabelledByHumanizeKey() throws Exception {
        assertEquals("Max peers", var("humanize-key").invoke(Clojure.read(":max-peers")));
        Keyword propertiesFile = Keyword.intern("properties-file");
        // Lines follow sorted key order customer, expiration, max-peers, each labelled as
        // humanize-key renders it.
        assertEquals("Customer: Acme\nExpiration: 2099-12-31\nMax peers: 5", var("describe-license-key").invoke(RT.map(propertiesFile, propertiesFile(true).getPath())));
        String noKey = propertiesFile(false).getPath();
        assertTrue(assertThrows(ExceptionInfo.class, () -> var("describe-license-key").invoke(RT.map(propertiesFile, noKey))).getMessage().contains(noKey));
    }

    @Test
    public void startProRefusesAKeyNotSignedByTheLicenseSigner() throws Exception {
        String file = propertiesFile(true).getPath();
        Var startLogrotate = (Var)var("start-logrotate");
        Object real = startLogrotate.getRawRoot();
        Object[] started = {null};
        StringWriter out = new StringWriter();
        // start-pro looks up start-logrotate's root at call time, so this stub is what it would
        // call; the stub records the opts it receives.
        startLogrotate.bindRoot(new AFunction() {
            public Object invoke(Object opts) {
                return started[0] = opts;
            }
        });
        // Binding *out* to the StringWriter captures what start-pro prints.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            ExceptionInfo e = assertThrows(ExceptionInfo.class, () -> var("start-pro").invoke(RT.vector(file)));
            assertEquals("License key signature does not verify in " + file, e.getMessage());
        } finally {
            Var.popThreadBindings();
            // Restoring the root in finally keeps the real function for other tests even if an
            // assertion fails.
            startLogrotate.bindRoot(real);
        }
        // The description is printed before the signature check fails.
        assertTrue(out.toString().startsWith("Customer: Acme\n"));
        // Still null means start-logrotate was never called.
        assertNull(started[0]);
    }

    @Test
    public void startLogrotatePutsAllButTheNewestLogIntoTheBucket() throws Exception {
        BlobStore store = ContextBuilder.newBuilder("transient").build(BlobStoreContext.class).getBlobStore();
        store.createContainerInLocation(null, "logs");
        // Port 0 lets the system pick a free port, read back later with getPort.
        S3Proxy proxy = S3Proxy.builder().blobStore(store).endpoint(URI.create("http://127.0.0.1:0"))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "identity", "credential").build();
        proxy.start();
        // Requests sent before the proxy reports STARTED could fail, so the test polls first.
        while (!"STARTED".equals(proxy.getState())) {
            Thread.sleep(10);
        }
        // start-logrotate sets no region or endpoint, and no credentials when creds is absent, so
        // the SDK takes all of them from these properties.
        System.setProperty("aws.region", "us-east-1");
        System.setProperty("aws.endpointUrlS3", "http://127.0.0.1:" + proxy.getPort());
        System.setProperty("aws.accessKeyId", "identity");
        System.setProperty("aws.secretAccessKey", "credential");
        System.setProperty("aws.requestChecksumCalculation", "when_required");
        File dir = tmp.newFolder();
        File older = new File(dir, "older.log");
        File newer = new File(dir, "newer.log");
        Files.writeString(older.toPath(), "older lines");
        Files.writeString(newer.toPath(), "newer lines");
        // Setting older 60 s before newer makes the sort by lastModified keep newer as the file
        // left in place.
        older.setLastModified(newer.lastModified() - 60_000);
        ScheduledExecutorService executor = (ScheduledExecutorService)var("start-logrotate").invoke(Clojure.var("clojure.core", "load-string").invoke(
                "{:log-dir \"" + dir + "\" :aws-s3-log-bucket-id \"logs\" :process \"transactor\" :log-path-fn #(str %1 \"/\" %2)}"));
        try {
            // The first pass runs immediately; this waits up to 200 × 50 ms, about 10 s, for it to
            // delete older.
            for (int i = 0; i < 200 && older.exists(); i++) {
                Thread.sleep(50);
            }
            // The object key comes from the log-path-fn given above, process "transactor" plus "/"
            // plus the file name.
            try (InputStream in = store.getBlob("logs", "transactor/older.log").getPayload().openStream()) {
                assertEquals("older lines", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            assertFalse(older.exists());
            assertTrue(newer.exists());
        } finally {
            // shutdown stops further passes before the proxy behind them is stopped.
            executor.shutdown();
            proxy.stop();
        }
    }
}
