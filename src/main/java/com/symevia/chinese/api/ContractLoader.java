package com.symevia.chinese.api;

import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.contract.RpPlanInfo;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.DynamicArray;
import org.web3j.abi.datatypes.DynamicBytes;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.Web3jFactory;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.request.Transaction;
import org.web3j.protocol.core.methods.response.EthCall;
import org.web3j.protocol.core.methods.response.EthSendTransaction;
import org.web3j.protocol.http.HttpService;
import org.web3j.tuples.generated.Tuple1;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the room-night contract (R.string.contract_address) through the node at
 * R.string.chain_node_url. Every call blocks on the network, so callers run it off the main thread.
 *
 * Contract functions called:
 *   getVendorByAddress(address vendor) view returns (uint256 vendorId)
 *   getRpPlanIds(uint256 vendorId) view returns (uint256[] rpIds)
 *   getRpPlanInfo(uint256 vendorId, uint256 rpId) view returns (string name, bytes ipfs, uint256 time)
 *   getRpPlanInventories(uint256 vendorId, uint256 rpId, uint256[] dates) view returns (uint256[] inventories)
 *   getSupportCurrencyList() view returns (uint256[] tokenIds)
 *   getTokenAddressById(uint256 tokenId) view returns (address token)
 *   getTokenNameByAddress(address token) view returns (string name)
 *   getTokenPrice(uint256 vendorId, uint256 tokenId, uint256 rpId, uint256[] dates) view returns (uint256[] prices)
 *   updatePrices(uint256 rpId, uint256[] dates, uint256 inventory, uint256[] tokens, uint256[] prices)
 *     (a transaction from the wallet address; the vendor is the sender)
 * Dates are yyyyMMdd numbers, prices are in wei, and list results follow the order of dates.
 */
public class ContractLoader {
    private static final String GET_VENDOR_BY_ADDRESS = "getVendorByAddress";
    private static final String GET_RP_PLAN_IDS = "getRpPlanIds";
    private static final String GET_RP_PLAN_INFO = "getRpPlanInfo";
    private static final String GET_RP_PLAN_INVENTORIES = "getRpPlanInventories";
    private static final String GET_SUPPORT_CURRENCY_LIST = "getSupportCurrencyList";
    private static final String GET_TOKEN_ADDRESS_BY_ID = "getTokenAddressById";
    private static final String GET_TOKEN_NAME_BY_ADDRESS = "getTokenNameByAddress";
    private static final String GET_TOKEN_PRICE = "getTokenPrice";
    private static final String UPDATE_PRICES = "updatePrices";

    private static final List<TypeReference<?>> RETURNS_UINT = Collections.<TypeReference<?>>singletonList(
            new TypeReference<Uint256>() {});
    private static final List<TypeReference<?>> RETURNS_UINT_ARRAY = Collections.<TypeReference<?>>singletonList(
            new TypeReference<DynamicArray<Uint256>>() {});
    private static final List<TypeReference<?>> RETURNS_ADDRESS = Collections.<TypeReference<?>>singletonList(
            new TypeReference<Address>() {});
    private static final List<TypeReference<?>> RETURNS_STRING = Collections.<TypeReference<?>>singletonList(
            new TypeReference<Utf8String>() {});
    private static final List<TypeReference<?>> RETURNS_RP_PLAN_INFO = Arrays.<TypeReference<?>>asList(
            new TypeReference<Utf8String>() {}, new TypeReference<DynamicBytes>() {}, new TypeReference<Uint256>() {});
    private static final List<TypeReference<?>> RETURNS_NOTHING = Collections.emptyList();

    private static ContractLoader mContractLoader;

    private Web3j mWeb3j;
    private String mContractAddress;
    private BigInteger mPublicKey;
    private volatile String mWalletAddress;

    public synchronized static ContractLoader getInstance() {
        if (mContractLoader == null) {
            mContractLoader = new ContractLoader();
        }
        return mContractLoader;
    }

    private ContractLoader() {
        mWeb3j = Web3jFactory.build(new HttpService(AppApplication.getAppContext().getString(R.string.chain_node_url)));
        mContractAddress = AppApplication.getAppContext().getString(R.string.contract_address);
    }

    /**
     * The wallet's public key, from the wallet page. Kept with the address; no call reads it.
     */
    public void setPublicKey(BigInteger publicKey) {
        mPublicKey = publicKey;
    }

    /**
     * The wallet address: the sender of every call and of writeInventoriesPrices.
     */
    public void setmWalletAddress(String walletAddress) {
        mWalletAddress = walletAddress;
    }

    public String getmWalletAddress() {
        return mWalletAddress;
    }

    public Tuple1<BigInteger> getVendorByAddress(String address) throws IOException {
        List<Type> result = call(GET_VENDOR_BY_ADDRESS, RETURNS_UINT, new Address(address));
        return new Tuple1<>((BigInteger) result.get(0).getValue());
    }

    public List<BigInteger> getRpPlanIds(BigInteger vendorId) throws IOException {
        return toBigIntegers(call(GET_RP_PLAN_IDS, RETURNS_UINT_ARRAY, new Uint256(vendorId)).get(0));
    }

    public RpPlanInfo getRpPlanInfo(BigInteger vendorId, BigInteger rpId) throws IOException {
        List<Type> result = call(GET_RP_PLAN_INFO, RETURNS_RP_PLAN_INFO, new Uint256(vendorId), new Uint256(rpId));
        RpPlanInfo info = new RpPlanInfo();
        info.setRpName((String) result.get(0).getValue());
        info.setIpfsAddress((byte[]) result.get(1).getValue());
        info.setTime((BigInteger) result.get(2).getValue());
        return info;
    }

    public List<BigInteger> getRpPlanInventories(BigInteger vendorId, BigInteger rpId, List<BigInteger> dates) throws IOException {
        return toBigIntegers(call(GET_RP_PLAN_INVENTORIES, RETURNS_UINT_ARRAY,
                new Uint256(vendorId), new Uint256(rpId), toUintArray(dates)).get(0));
    }

    public List<BigInteger> getSupportCurrencyList() throws IOException {
        return toBigIntegers(call(GET_SUPPORT_CURRENCY_LIST, RETURNS_UINT_ARRAY).get(0));
    }

    public String getTokenAddressById(BigInteger tokenId) throws IOException {
        return (String) call(GET_TOKEN_ADDRESS_BY_ID, RETURNS_ADDRESS, new Uint256(tokenId)).get(0).getValue();
    }

    public String getTokenNameByAddress(String tokenAddress) throws IOException {
        return (String) call(GET_TOKEN_NAME_BY_ADDRESS, RETURNS_STRING, new Address(tokenAddress)).get(0).getValue();
    }

    public List<BigInteger> getTokenPrice(BigInteger vendorId, BigInteger tokenId, BigInteger rpId, List<BigInteger> dates) throws IOException {
        return toBigIntegers(call(GET_TOKEN_PRICE, RETURNS_UINT_ARRAY,
                new Uint256(vendorId), new Uint256(tokenId), new Uint256(rpId), toUintArray(dates)).get(0));
    }

    /**
     * Sends updatePrices as an eth_sendTransaction from the wallet address, which the node signs.
     * True once the node accepts it (a transaction hash comes back); it does not wait for mining.
     */
    public boolean writeInventoriesPrices(BigInteger rpId, List<BigInteger> dates, BigInteger inventory, List<BigInteger> tokens, List<BigInteger> prices) throws IOException {
        Function function = new Function(UPDATE_PRICES, Arrays.<Type>asList(new Uint256(rpId), toUintArray(dates),
                new Uint256(inventory), toUintArray(tokens), toUintArray(prices)), RETURNS_NOTHING);
        EthSendTransaction response = mWeb3j.ethSendTransaction(Transaction.createFunctionCallTransaction(
                mWalletAddress, null, null, null, mContractAddress, FunctionEncoder.encode(function))).send();
        return !response.hasError() && response.getTransactionHash() != null;
    }

    private List<Type> call(String name, List<TypeReference<?>> returns, Type... inputs) throws IOException {
        Function function = new Function(name, Arrays.asList(inputs), returns);
        EthCall response = mWeb3j.ethCall(Transaction.createEthCallTransaction(mWalletAddress, mContractAddress,
                FunctionEncoder.encode(function)), DefaultBlockParameterName.LATEST).send();
        if (response.hasError()) {
            throw new IOException(name + ": " + response.getError().getMessage());
        }
        return FunctionReturnDecoder.decode(response.getValue(), function.getOutputParameters());
    }

    private static DynamicArray<Uint256> toUintArray(List<BigInteger> values) {
        if (values.isEmpty()) {
            return DynamicArray.empty("uint256[]");
        }
        List<Uint256> list = new ArrayList<>();
        for (BigInteger value : values) {
            list.add(new Uint256(value));
        }
        return new DynamicArray<>(list);
    }

    private static List<BigInteger> toBigIntegers(Type array) {
        List<BigInteger> list = new ArrayList<>();
        for (Object value : ((DynamicArray<?>) array).getValue()) {
            list.add(((Uint256) value).getValue());
        }
        return list;
    }
}
