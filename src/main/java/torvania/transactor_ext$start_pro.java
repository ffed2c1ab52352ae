/*
 * Takes the properties file path as the first element of args and prints describe-license-key's
 * text for it before any check. It then reads the file again, verifies the Ed25519 signature over
 * the decoded payload bytes, and compares the payload's :expiration with today. Only after both
 * checks pass does it build optional static credentials from the file and hand log-dir, bucket,
 * credentials, process "transactor" and a path function to start-logrotate, returning what that
 * call returns. Any failure propagates as the exception thrown, unwrapped.
 */
package torvania;

import clojure.lang.AFunction;
import clojure.lang.EdnReader;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import java.io.FileReader;
import java.io.Reader;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Properties;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;

/**
 * start-pro: the pro transactor's start. Prints the license's description, refuses a key whose
 * signature or expiration fails, then starts log rotation of the properties file args names.
 */
public final class transactor_ext$start_pro extends AFunction {
    public static final Var printlnVar = RT.var("clojure.core", "println");
    public static final Var describeLicenseKeyVar = RT.var("torvania.transactor-ext", "describe-license-key");
    public static final Var startLogrotateVar = RT.var("torvania.transactor-ext", "start-logrotate");
    public static final Keyword propertiesFileKeyword = RT.keyword(null, "properties-file");

    public Object invoke(Object args) {
        Object file = RT.first(args);
        IPersistentMap opts = RT.map(propertiesFileKeyword, file);
        ((IFn)printlnVar.getRawRoot()).invoke(((IFn)describeLicenseKeyVar.getRawRoot()).invoke(opts));
        Properties properties = new Properties();
        try (Reader reader = new FileReader(file.toString())) {
            properties.load(reader);
            // For a file without license-key, describe-license-key above has already thrown, so
            // this split is not reached in that case.
            String[] key = properties.getProperty("license-key").split("\\.");
            byte[] payload = Base64.getDecoder().decode(key[0]);
            boolean verified;
            try {
                // The public key of the license signer; its private key no longer exists.
                Signature signature = Signature.getInstance("Ed25519");
                // The verifying key is an X.509 SubjectPublicKeyInfo encoding, which
                // X509EncodedKeySpec expects.
                signature.initVerify(KeyFactory.getInstance("Ed25519").generatePublic(new X509EncodedKeySpec(
                        Base64.getDecoder().decode("MCowBQYDK2VwAyEAZVtUnSf8pwaQBw0zBx14fv46i2ZhhREZjMk2QyJKr+U="))));
                signature.update(payload);
                // verify returns false for a well-formed signature made by any other private key,
                // as with a key pair generated by a test.
                verified = signature.verify(Base64.getDecoder().decode(key[1]));
            } catch (SignatureException | RuntimeException e) {
                // A signature that is missing or cannot be read does not verify either.
                verified = false;
            }
            // Refusing here, before expiry is read and before start-logrotate is called, means a
            // key that fails verification never starts log rotation.
            if (!verified) {
                throw new ExceptionInfo("License key signature does not verify in " + file, opts);
            }
            // The signed bytes themselves are parsed, so the :expiration checked is the one the
            // signature covers; it must be an ISO yyyy-MM-dd string for LocalDate.parse.
            Object expiration = RT.get(EdnReader.readString(new String(payload, "UTF-8"), PersistentArrayMap.EMPTY), RT.keyword(null, "expiration"));
            // isBefore excludes equality, so a key whose expiration day is today is still accepted
            // and one dated yesterday is refused.
            if (LocalDate.parse((String)expiration).isBefore(LocalDate.now())) {
                throw new ExceptionInfo("License key expired on " + expiration + " in " + file, opts);
            }
        } catch (Exception e) {
            // sneakyThrow rethrows each caught exception unchanged, so the ExceptionInfo thrown
            // above reaches the caller with its own message and data.
            throw Util.sneakyThrow(e);
        }
        String id = properties.getProperty("aws-access-key-id");
        String secret = properties.getProperty("aws-secret-key");
        // Static credentials are built only when both id and secret are present; otherwise null
        // lets start-logrotate leave the SDK's default credential lookup in place.
        Object creds = id != null && secret != null ? StaticCredentialsProvider.create(AwsBasicCredentials.create(id, secret)) : null;
        return ((IFn)startLogrotateVar.getRawRoot()).invoke(RT.mapUniqueKeys(
                RT.keyword(null, "log-dir"), properties.getProperty("log-dir"),
                RT.keyword(null, "aws-s3-log-bucket-id"), properties.getProperty("aws-s3-log-bucket-id"),
                RT.keyword(null, "creds"), creds,
                RT.keyword(null, "process"), "transactor",
                RT.keyword(null, "log-path-fn"), new AFunction() {
                    public Object invoke(Object process, Object fileName) {
                        // Forms the object key in the bucket, so process "transactor" and file
                        // "older.log" give "transactor/older.log".
                        return process + "/" + fileName;
                    }
                }));
    }
}
