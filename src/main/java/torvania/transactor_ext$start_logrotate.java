package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.S3ClientBuilder;

/**
 * start-logrotate: every 60 s, from now on, puts each file of log-dir but the newest into the
 * bucket and deletes it. Returns the executor, which the caller shuts down.
 */
public final class transactor_ext$start_logrotate extends AFunction {
    public Object invoke(Object opts) {
        Object logDir = RT.get(opts, RT.keyword(null, "log-dir"));
        Object creds = RT.get(opts, RT.keyword(null, "creds"));
        Object bucket = RT.get(opts, RT.keyword(null, "aws-s3-log-bucket-id"));
        IFn logPathFn = (IFn)RT.get(opts, RT.keyword(null, "log-path-fn"));
        Object process = RT.get(opts, RT.keyword(null, "process"));
        // Region and endpoint come from the SDK's own settings; creds, when not given, too.
        S3ClientBuilder builder = S3Client.builder();
        if (creds != null) {
            builder.credentialsProvider((AwsCredentialsProvider)creds);
        }
        S3Client s3 = builder.build();
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(() -> {
            try {
                File[] files = new File(logDir.toString()).listFiles();
                // The newest file is still being written, so it stays.
                Arrays.sort(files, Comparator.comparingLong(File::lastModified));
                for (int i = 0; i < files.length - 1; i++) {
                    File file = files[i];
                    s3.putObject(b -> b.bucket(bucket.toString()).key(logPathFn.invoke(process, file.getName()).toString()), RequestBody.fromFile(file));
                    Files.delete(file.toPath());
                }
            } catch (Exception e) {
                // A failed pass is reported and the schedule goes on.
                e.printStackTrace();
            }
        }, 0, 60, TimeUnit.SECONDS);
        return executor;
    }
}
