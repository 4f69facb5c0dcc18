// Stands in for the Ethereum node and its room-night contract, which can't be had: a JSON-RPC endpoint at /chain
// (eth_call, eth_sendTransaction) that decodes and encodes the contract's functions with web3j's ABI classes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.DynamicArray;
import org.web3j.abi.datatypes.DynamicBytes;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Hash;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChainStub {
    private static final TypeReference<?> UINT = new TypeReference<Uint256>() {};
    private static final TypeReference<?> UINTS = new TypeReference<DynamicArray<Uint256>>() {};
    private static final TypeReference<?> ADDRESS = new TypeReference<Address>() {};

    /** selector -> function name, and the function's input types */
    private static final Map<String, String> NAMES = new HashMap<>();
    private static final Map<String, List<TypeReference<?>>> INPUTS = new HashMap<>();

    static {
        function("getVendorByAddress(address)", ADDRESS);
        function("getRpPlanIds(uint256)", UINT);
        function("getRpPlanInfo(uint256,uint256)", UINT, UINT);
        function("getRpPlanInventories(uint256,uint256,uint256[])", UINT, UINT, UINTS);
        function("getSupportCurrencyList()");
        function("getTokenAddressById(uint256)", UINT);
        function("getTokenNameByAddress(address)", ADDRESS);
        function("getTokenPrice(uint256,uint256,uint256,uint256[])", UINT, UINT, UINT, UINTS);
        function("updatePrices(uint256,uint256[],uint256,uint256[],uint256[])", UINT, UINTS, UINT, UINTS, UINTS);
    }

    /** wallet address -> vendor id; vendor id -> its rate plans */
    static final Map<String, BigInteger> VENDORS = new HashMap<>();
    static final Map<BigInteger, List<Plan>> PLANS = new HashMap<>();
    /** "vendor/rp/date" -> rooms; a date never set has the plan's rooms */
    static final Map<String, BigInteger> INVENTORIES = new HashMap<>();
    /** "vendor/rp/token/date" -> wei */
    static final Map<String, BigInteger> PRICES = new HashMap<>();
    /** token id -> {address, name} */
    static final Map<BigInteger, String[]> TOKENS = new LinkedHashMap<>();
    private static int sTransactions;

    static {
        VENDORS.put(WalletStub.ADDRESS, BigInteger.ONE);
        PLANS.put(BigInteger.ONE, new ArrayList<>(Arrays.asList(
                new Plan(BigInteger.valueOf(11), "海景大床房", "QmSeaViewKing", 5),
                new Plan(BigInteger.valueOf(12), "园景双床房", "QmGardenTwin", 0))));
        TOKENS.put(BigInteger.ONE, new String[]{"0x00000000000000000000000000000000000a1001", "trio"});
        TOKENS.put(BigInteger.valueOf(2), new String[]{"0x00000000000000000000000000000000000a1002", "btc"});
    }

    static class Plan {
        final BigInteger id;
        final String name;
        final byte[] ipfs;
        final BigInteger time = BigInteger.valueOf(1530000000L);
        final BigInteger rooms;

        Plan(BigInteger id, String name, String ipfs, int rooms) {
            this.id = id;
            this.name = name;
            this.ipfs = ipfs.getBytes(StandardCharsets.UTF_8);
            this.rooms = BigInteger.valueOf(rooms);
        }
    }

    private static void function(String signature, TypeReference<?>... inputs) {
        String selector = Hash.sha3String(signature).substring(0, 10);
        NAMES.put(selector, signature.substring(0, signature.indexOf('(')));
        INPUTS.put(selector, Arrays.asList(inputs));
    }

    /** POST /chain: one JSON-RPC request. */
    static void handle(HttpExchange ex) {
        JsonObject answer = new JsonObject();
        answer.addProperty("jsonrpc", "2.0");
        try {
            JsonObject request = StubServer.GSON.fromJson(new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
            answer.add("id", request.get("id"));
            JsonArray params = request.getAsJsonArray("params");
            String method = request.get("method").getAsString();
            synchronized (ChainStub.class) {
                if ("eth_call".equals(method)) {
                    // Any block tag sent after the transaction object is ignored, so every call
                    // reads the current maps. A real node runs eth_call against the block that the
                    // tag names.
                    answer.addProperty("result", call(params.get(0).getAsJsonObject(), false));
                } else if ("eth_sendTransaction".equals(method)) {
                    // A real node returns the hash at once but applies a transaction only once it
                    // is mined. This stub applies updatePrices before answering, so the very next
                    // eth_call already sees the new rooms and prices.
                    answer.addProperty("result", call(params.get(0).getAsJsonObject(), true));
                } else {
                    answer.add("error", error(-32601, "the method " + method + " does not exist"));
                }
            }
        } catch (Revert r) {
            answer.add("error", error(-32000, "execution reverted: " + r.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            answer.add("error", error(-32603, String.valueOf(e)));
        }
        System.out.println("[stub] " + ex.getRequestMethod() + " /chain -> " + answer);
        StubServer.send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String call(JsonObject tx, boolean send) throws Revert {
        String from = tx.has("from") && !tx.get("from").isJsonNull() ? tx.get("from").getAsString() : "";
        // Only from and data are read. The to address, gas and value are ignored, so a request
        // naming any address reaches this one contract, unlike a node, which runs the code
        // deployed at to.
        return call(from.toLowerCase(), tx.get("data").getAsString(), send);
    }

    /** A transaction from the wallet: the method's arguments as the wallet's query gives them, arrays comma-separated. */
    static synchronized String send(String from, String method, List<String> args) throws Revert {
        for (Map.Entry<String, String> e : NAMES.entrySet()) {
            if (e.getValue().equals(method)) {
                List<TypeReference<?>> types = INPUTS.get(e.getKey());
                if (types.size() != args.size()) {
                    throw new Revert(method + " takes " + types.size() + " arguments");
                }
                List<Type> values = new ArrayList<>();
                for (int i = 0; i < args.size(); i++) {
                    List<BigInteger> numbers = new ArrayList<>();
                    for (String number : args.get(i).split(",")) {
                        numbers.add(new BigInteger(number.trim()));
                    }
                    values.add(types.get(i) == UINTS ? uints(numbers) : new Uint256(numbers.get(0)));
                }
                return call(from, e.getKey() + FunctionEncoder.encodeConstructor(values), true);
            }
        }
        throw new Revert("no function " + method);
    }

    /** The contract's answer, ABI-encoded; for a transaction, its hash. */
    @SuppressWarnings("unchecked")
    private static String call(String from, String data, boolean send) throws Revert {
        String selector = data.substring(0, 10);
        String name = NAMES.get(selector);
        // A real node runs any function through either method, and eth_call just discards the
        // changes. Here updatePrices can only be sent and every other function can only be called;
        // anything else reverts.
        if (name == null || "updatePrices".equals(name) != send) {
            throw new Revert("no function " + selector + (send ? " to send" : " to call"));
        }
        List<Type> args = FunctionReturnDecoder.decode(data.substring(10), (List) INPUTS.get(selector));
        List<Type> result = run(name, args, from);
        if (send) {
            // This is not the Keccak hash of the signed transaction that a node returns. It hashes
            // the sender, the data and a running count, so sending the same transaction twice
            // still gives two different hashes.
            return Hash.sha3String(from + data + (++sTransactions));
        }
        return "0x" + FunctionEncoder.encodeConstructor(result);
    }

    private static List<Type> run(String name, List<Type> args, String from) throws Revert {
        switch (name) {
            case "getVendorByAddress":
                BigInteger vendor = VENDORS.get(((Address) args.get(0)).getValue());
                return one(new Uint256(vendor == null ? BigInteger.ZERO : vendor));
            case "getRpPlanIds": {
                List<BigInteger> ids = new ArrayList<>();
                for (Plan plan : plans(uint(args, 0))) {
                    ids.add(plan.id);
                }
                return one(uints(ids));
            }
            case "getRpPlanInfo": {
                Plan plan = plan(uint(args, 0), uint(args, 1));
                return Arrays.<Type>asList(new Utf8String(plan.name), new DynamicBytes(plan.ipfs), new Uint256(plan.time));
            }
            case "getRpPlanInventories": {
                Plan plan = plan(uint(args, 0), uint(args, 1));
                List<BigInteger> rooms = new ArrayList<>();
                for (BigInteger date : uints(args, 2)) {
                    BigInteger set = INVENTORIES.get(uint(args, 0) + "/" + plan.id + "/" + date);
                    rooms.add(set == null ? plan.rooms : set);
                }
                return one(uints(rooms));
            }
            case "getSupportCurrencyList":
                return one(uints(new ArrayList<>(TOKENS.keySet())));
            case "getTokenAddressById":
                return one(new Address(token(uint(args, 0))[0]));
            case "getTokenNameByAddress": {
                String address = ((Address) args.get(0)).getValue();
                for (String[] token : TOKENS.values()) {
                    if (token[0].equals(address)) {
                        return one(new Utf8String(token[1]));
                    }
                }
                throw new Revert("no token at " + address);
            }
            case "getTokenPrice": {
                known(uint(args, 1));
                Plan plan = plan(uint(args, 0), uint(args, 2));
                List<BigInteger> wei = new ArrayList<>();
                for (BigInteger date : uints(args, 3)) {
                    BigInteger price = PRICES.get(uint(args, 0) + "/" + plan.id + "/" + uint(args, 1) + "/" + date);
                    wei.add(price == null ? BigInteger.ZERO : price);
                }
                return one(uints(wei));
            }
            default: {
                // updatePrices(rpId, dates, inventory, tokens, prices), for the sender's vendor
                BigInteger vendorId = VENDORS.get(from);
                if (vendorId == null) {
                    throw new Revert("the sender is no vendor");
                }
                Plan plan = plan(vendorId, uint(args, 0));
                List<BigInteger> tokens = uints(args, 3), prices = uints(args, 4);
                if (tokens.size() != prices.size()) {
                    throw new Revert("tokens and prices differ in length");
                }
                for (BigInteger token : tokens) {
                    known(token);
                }
                for (BigInteger date : uints(args, 1)) {
                    INVENTORIES.put(vendorId + "/" + plan.id + "/" + date, uint(args, 2));
                    for (int i = 0; i < tokens.size(); i++) {
                        PRICES.put(vendorId + "/" + plan.id + "/" + tokens.get(i) + "/" + date, prices.get(i));
                    }
                }
                return Collections.emptyList();
            }
        }
    }

    private static List<Plan> plans(BigInteger vendorId) {
        List<Plan> plans = PLANS.get(vendorId);
        return plans == null ? Collections.<Plan>emptyList() : plans;
    }

    private static Plan plan(BigInteger vendorId, BigInteger rpId) throws Revert {
        for (Plan plan : plans(vendorId)) {
            if (plan.id.equals(rpId)) {
                return plan;
            }
        }
        throw new Revert("vendor " + vendorId + " has no rate plan " + rpId);
    }

    /** Token 0 is ether, which the contract prices without a token address. */
    private static void known(BigInteger id) throws Revert {
        if (id.signum() != 0) {
            token(id);
        }
    }

    private static String[] token(BigInteger id) throws Revert {
        String[] token = TOKENS.get(id);
        if (token == null) {
            throw new Revert("no token " + id);
        }
        return token;
    }

    private static BigInteger uint(List<Type> args, int i) {
        return ((Uint256) args.get(i)).getValue();
    }

    private static List<BigInteger> uints(List<Type> args, int i) {
        List<BigInteger> values = new ArrayList<>();
        for (Object value : ((DynamicArray<?>) args.get(i)).getValue()) {
            values.add(((Uint256) value).getValue());
        }
        return values;
    }

    private static DynamicArray<Uint256> uints(List<BigInteger> values) {
        if (values.isEmpty()) {
            return DynamicArray.empty("uint256[]");
        }
        List<Uint256> list = new ArrayList<>();
        for (BigInteger value : values) {
            list.add(new Uint256(value));
        }
        return new DynamicArray<>(list);
    }

    private static List<Type> one(Type value) {
        return Collections.singletonList(value);
    }

    private static JsonElement error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error;
    }

    static class Revert extends Exception {
        Revert(String message) {
            super(message);
        }
    }
}
