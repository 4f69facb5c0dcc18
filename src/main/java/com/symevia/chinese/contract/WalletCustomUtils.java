/*
 * Builds web3j wallet files and Credentials from an elliptic-curve key pair. generateNewWalletFile
 * and the File overload of loadCredentials both build their key pair from the same hex literal, so
 * they refer to the same account. generateWalletFile encrypts a key pair with Wallet.create using
 * the scrypt constants below, names the file from the current time and the wallet address, and
 * writes it as JSON through the shared ObjectMapper. The String overload of loadCredentials only
 * turns its path into a File and delegates.
 */
package com.symevia.chinese.contract;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.web3j.crypto.CipherException;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Wallet;
import org.web3j.crypto.WalletFile;

/**
 * 钱包操作辅助类
 */
public class WalletCustomUtils {
    /**
     * Passed to Wallet.create as scrypt n and p; a written wallet file records these values, so
     * reading it later takes them from the file, not from these constants.
     */
    private static final int N_LIGHT = 1 << 8; //2^8
     //N是指CPU/内存消耗。P是并行化参数。(具体不太清楚什么参数。反正用加密的时候需要花更多的CPU/内存资源和时间)
    private static final int P_LIGHT = 12;

    /**
     * Shared by every call and configured once in the static block, before any method can use it.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    static {
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false); //如果JSON有多余的数据也不会报错
    }

    /**
     * 生成钱包
     * @param password   密码
     * @param destinationDirectory   匙文件(即钱包文件)存储路径
     * @return 钱包文件名
     * @throws CipherException
     * @throws IOException
     * @throws InvalidAlgorithmParameterException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     */
    public static String generateNewWalletFile(
            String password,
            File destinationDirectory)
            throws CipherException, IOException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException {

        // Every call builds the same key pair from this radix-16 literal, so every wallet file
        // written here holds the same address.
        ECKeyPair ecKeyPair = ECKeyPair.create(new BigInteger("PRIVATE_KEY_HEX_PLACEHOLDER", 16));
        return generateWalletFile(password, ecKeyPair, destinationDirectory);
    }

    /**
     * 生成钱包文件
     * @param password 密码
     * @param ecKeyPair 非对称加密密钥对
     * @param destinationDirectory 路径
     * @return 钱包文件名
     * @throws CipherException
     * @throws IOException
     */
    public static String generateWalletFile(String password, ECKeyPair ecKeyPair,File destinationDirectory)
            throws CipherException, IOException {

        // Wallet.create derives an encryption key with scrypt (n = 256, p = 12) and returns the
        // encrypted private key together with its address as a WalletFile.
        WalletFile walletFile = Wallet.create("WALLET_PASSWORD_PLACEHOLDER",
                ecKeyPair, N_LIGHT, P_LIGHT);

        String fileName = getWalletFileName(walletFile);
        File destination = new File(destinationDirectory, fileName);

        // Deletes an existing file with the same name so that createNewFile starts empty; because
        // names carry a millisecond timestamp, a clash needs two writes for the same address
        // within one millisecond.
        if (destination.exists()) {
            destination.delete();
        }
        destination.createNewFile();
        objectMapper.writeValue(destination, walletFile);

        return fileName;
    }

    private static String getWalletFileName(WalletFile walletFile) {
        // Produces names shaped UTC--yyyy-MM-dd'T'HH-mm-ss.SSS--<address>.json; the formatter's
        // zone is never set, so the time is in the device's default zone and "UTC" is only literal
        // text.
        DateFormat format = new SimpleDateFormat("'UTC--'yyyy-MM-dd'T'HH-mm-ss.SSS'--'");
        return format.format(new Date()) + walletFile.getAddress() + ".json";
    }
    /**
     * 加载钱包（即生成凭证 针对单笔交易）
     */
    public static Credentials loadCredentials(String password, String source)
            throws IOException, CipherException {
        // Wraps the path in a File and delegates, so it returns the same Credentials as the File
        // overload.
        return loadCredentials(password, new File(source));
    }

    /**
     * 使用固定私钥生成凭证
     */
    public static Credentials loadCredentials(String password, File keyFile)throws IOException, CipherException {
        // 通过大数类型对0x进制密钥转换为十进制
        ECKeyPair ecKeyPair = ECKeyPair.create(new BigInteger("PRIVATE_KEY_HEX_PLACEHOLDER", 16));
        // The result depends only on the hex literal above; neither password nor keyFile is read.
        return Credentials.create(ecKeyPair);
    }

    /**
     * 根据密钥对获取凭证
     */
    public static Credentials loadCredentials(ECKeyPair ecKeyPair)throws Exception {
        return Credentials.create(ecKeyPair);
    }

}
