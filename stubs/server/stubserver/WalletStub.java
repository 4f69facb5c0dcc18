// Stands in for the wallet web app, which can't be had: /wallet/sign-in/ redirects to its redirectUrl with the
// wallet's address and public key, and its home page /wallet/ links back there once signed in;
// /wallet/transfer sends the contract call in its query to the chain stand-in.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class WalletStub {
    /** The one account this wallet holds; the chain seeds it as a vendor. */
    private static final ECKeyPair KEY = ECKeyPair.create(
            new BigInteger("6b1f3e9a2c4d5e7f8091a2b3c4d5e6f708192a3b4c5d6e7f8091a2b3c4d5e6f7", 16));
    static final String ADDRESS = "0x" + Keys.getAddress(KEY);
    static final String PUBLIC_KEY = Numeric.toHexStringWithPrefix(KEY.getPublicKey());
    private static volatile String sSignedIn;
    /** The redirectUrl of the last sign-in. */
    private static volatile String sRedirect;

    static void handle(HttpExchange ex) {
        int status = 200;
        String page;
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            List<String[]> params = new ArrayList<>();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.add(new String[]{pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8")});
                }
            }
            if ("/wallet/sign-in/".equals(path) && value(params, "redirectUrl") != null) {
                sSignedIn = ADDRESS;
                sRedirect = value(params, "redirectUrl");
                ex.getResponseHeaders().set("Location", back());
                status = 302;
                page = "";
            } else if ("/wallet/transfer".equals(path)) {
                if (sSignedIn == null) {
                    status = 401;
                    page = "请先登录钱包";
                } else if (!"roomnight".equals(value(params, "contract"))) {
                    status = 404;
                    page = "没有该合约: " + value(params, "contract");
                } else {
                    List<String> args = new ArrayList<>();
                    for (String[] p : params) {
                        if ("args".equals(p[0])) {
                            args.add(p[1]);
                        }
                    }
                    page = "交易已发送 " + ChainStub.send(sSignedIn, value(params, "method"), args);
                }
            } else if ("/wallet/".equals(path)) {
                page = sSignedIn == null ? "未登录" : "钱包 " + sSignedIn + " <a href=\"" + back() + "\">返回应用</a>";
            } else {
                status = 404;
                page = "没有该页面";
            }
        } catch (ChainStub.Revert r) {
            status = 400;
            page = "交易失败: " + r.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            page = String.valueOf(e);
        }
        System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        StubServer.send(ex, status, "text/html; charset=utf-8", ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The last sign-in's redirectUrl with the account's address and public key in its query. */
    private static String back() {
        return sRedirect + (sRedirect.contains("?") ? "&" : "?") + "address=" + ADDRESS + "&publicKey=" + PUBLIC_KEY;
    }

    private static String value(List<String[]> params, String name) {
        for (String[] p : params) {
            if (p[0].equals(name)) {
                return p[1];
            }
        }
        return null;
    }
}
