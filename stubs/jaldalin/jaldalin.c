/*
 * Stand-in for libjaldalin, the native library behind com.jaldalin.android.Security.
 * Real RSA with OpenSSL's libcrypto. nativeInit reads a PEM private key from the resource bytes
 * (the asset jaldalin.res); encrypt and decrypt work in PKCS#1 v1.5 blocks (the input is cut into
 * chunks of key size - 11 bytes, the output is whole key-size blocks); sign and verify are
 * SHA256withRSA. The backend stand-in (stubs/server) uses the same key.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/bio.h>
#include <openssl/evp.h>
#include <openssl/pem.h>
#include <openssl/rsa.h>

static EVP_PKEY *key;

static jbyteArray to_java(JNIEnv *env, const unsigned char *buf, size_t len)
{
	jbyteArray out = (*env)->NewByteArray(env, (jsize) len);
	if (out != NULL)
		(*env)->SetByteArrayRegion(env, out, 0, (jsize) len, (const jbyte *) buf);
	return out;
}

/* Encrypts (or decrypts) data block by block: chunks of in_block bytes, each giving up to
 * key-size bytes. Returns NULL when the key is missing or a block fails. */
static jbyteArray crypt_blocks(JNIEnv *env, jbyteArray data, jint length, int encrypt)
{
	if (key == NULL || length < 0)
		return NULL;
	size_t size = (size_t) EVP_PKEY_get_size(key);
	size_t in_block = encrypt ? size - RSA_PKCS1_PADDING_SIZE : size;
	size_t blocks = ((size_t) length + in_block - 1) / in_block;
	unsigned char *in = malloc(length > 0 ? (size_t) length : 1);
	unsigned char *out = malloc(blocks * size + 1);
	EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new(key, NULL);
	jbyteArray result = NULL;
	size_t done = 0;
	int ok = in != NULL && out != NULL && ctx != NULL
		&& (encrypt ? EVP_PKEY_encrypt_init(ctx) : EVP_PKEY_decrypt_init(ctx)) > 0
		&& EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_PADDING) > 0;
	if (ok)
		(*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) in);
	for (size_t i = 0; ok && i < blocks; i++) {
		size_t n = (size_t) length - i * in_block < in_block ? (size_t) length - i * in_block : in_block;
		size_t outlen = size;
		ok = (encrypt ? EVP_PKEY_encrypt(ctx, out + done, &outlen, in + i * in_block, n)
			: EVP_PKEY_decrypt(ctx, out + done, &outlen, in + i * in_block, n)) > 0;
		done += outlen;
	}
	if (ok)
		result = to_java(env, out, done);
	EVP_PKEY_CTX_free(ctx);
	free(in);
	free(out);
	return result;
}

JNIEXPORT void JNICALL Java_com_jaldalin_android_Security_nativeInit(JNIEnv *env, jobject self,
		jobject context, jbyteArray resource)
{
	jsize len = (*env)->GetArrayLength(env, resource);
	jbyte *bytes = (*env)->GetByteArrayElements(env, resource, NULL);
	BIO *bio = BIO_new_mem_buf(bytes, len);
	EVP_PKEY_free(key);
	key = PEM_read_bio_PrivateKey(bio, NULL, NULL, NULL);
	BIO_free(bio);
	(*env)->ReleaseByteArrayElements(env, resource, bytes, JNI_ABORT);
}

JNIEXPORT jbyteArray JNICALL Java_com_jaldalin_android_Security_nativeSign(JNIEnv *env, jobject self,
		jbyteArray data, jint length)
{
	if (key == NULL)
		return NULL;
	size_t siglen = (size_t) EVP_PKEY_get_size(key);
	unsigned char *sig = malloc(siglen);
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	EVP_MD_CTX *ctx = EVP_MD_CTX_new();
	jbyteArray result = NULL;
	if (sig != NULL && ctx != NULL
			&& EVP_DigestSignInit(ctx, NULL, EVP_sha256(), NULL, key) > 0
			&& EVP_DigestSign(ctx, sig, &siglen, (unsigned char *) bytes, (size_t) length) > 0)
		result = to_java(env, sig, siglen);
	EVP_MD_CTX_free(ctx);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	free(sig);
	return result;
}

JNIEXPORT jboolean JNICALL Java_com_jaldalin_android_Security_nativeVerify(JNIEnv *env, jobject self,
		jbyteArray data, jint dataLength, jbyteArray sign, jint signLength)
{
	if (key == NULL)
		return JNI_FALSE;
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	jbyte *sig = (*env)->GetByteArrayElements(env, sign, NULL);
	EVP_MD_CTX *ctx = EVP_MD_CTX_new();
	int ok = ctx != NULL && EVP_DigestVerifyInit(ctx, NULL, EVP_sha256(), NULL, key) > 0
		&& EVP_DigestVerify(ctx, (unsigned char *) sig, (size_t) signLength,
			(unsigned char *) bytes, (size_t) dataLength) == 1;
	EVP_MD_CTX_free(ctx);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, sign, sig, JNI_ABORT);
	return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jbyteArray JNICALL Java_com_jaldalin_android_Security_nativeEncrypt(JNIEnv *env, jobject self,
		jbyteArray data, jint length)
{
	return crypt_blocks(env, data, length, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_jaldalin_android_Security_nativeDecrypt(JNIEnv *env, jobject self,
		jbyteArray data, jint length)
{
	return crypt_blocks(env, data, length, 0);
}

JNIEXPORT void JNICALL Java_com_jaldalin_android_Security_nativeDestroy(JNIEnv *env, jobject self)
{
	EVP_PKEY_free(key);
	key = NULL;
}
