// Stands in for the backend's tripservice, orderservice and metadataservice: hotels, prices, orders, BeeCloud bill numbers and
// BeeCloud's paid notices, metadata lists, all computed from seed.json and the orders made while it runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fault;

class HotelStore {
    private static final int NO_UPPER_RATE = 9000000;
    private static final int WAIT_PAY = 20, PAYING = 21, PAID = 23, CANCEL_OVER = 29, CANCELLED_WAIT_REFUND = 27;
    private static final Set<Integer> CANCELLED = new HashSet<>(Arrays.asList(4, 7, 25, 26, 27, 28, 29, 30, 32));
    private static final Set<Integer> DELETABLE = new HashSet<>(Arrays.asList(7, 8, 25, 26, 27, 28, 29, 30, 32, 97, 98));
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final JsonObject seed;
    private final Map<String, JsonObject> cities = new LinkedHashMap<>();
    private final Map<String, JsonObject> provinces = new HashMap<>();
    private final Map<String, JsonObject> countries = new HashMap<>();
    private final Map<String, JsonObject> hotels = new LinkedHashMap<>();
    private final Map<String, JsonObject> currencies = new LinkedHashMap<>();
    /** productId -> {hotel, room, product} */
    private final Map<String, JsonObject[]> products = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int orderSeq;

    HotelStore() {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stub server: cannot read stubserver/seed.json from the class path", e);
        }
        index("countries", countries);
        index("provinces", provinces);
        index("cities", cities);
        index("hotels", hotels);
        for (JsonElement e : seed.getAsJsonArray("currencies")) {
            currencies.put(str(e.getAsJsonObject(), "currency").toUpperCase(), e.getAsJsonObject());
        }
        for (JsonObject hotel : hotels.values()) {
            for (JsonElement room : hotel.getAsJsonArray("rooms")) {
                for (JsonElement p : room.getAsJsonObject().getAsJsonArray("products")) {
                    products.put(str(p.getAsJsonObject(), "id"), new JsonObject[]{hotel, room.getAsJsonObject(), p.getAsJsonObject()});
                }
            }
        }
    }

    private void index(String key, Map<String, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            into.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
    }

    // ---- hotels ----

    Object hotelList(Call c) throws Fault {
        String region = c.q("regionId");
        Set<Integer> stars = new HashSet<>();
        if (c.q("hotelStar") != null) {
            for (String s : c.q("hotelStar").split(",")) {
                if (!s.trim().isEmpty()) {
                    stars.add(Integer.valueOf(s.trim()));
                }
            }
        }
        Integer minRate = c.qInt("minRate");
        Integer maxRate = c.qInt("maxRate");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : hotels.values()) {
            BigDecimal lowest = lowest(h);
            if (region != null && !region.equals(str(h, "cityId")) && !region.equals(str(cities.get(str(h, "cityId")), "provinceId"))) {
                continue;
            }
            if (!stars.isEmpty() && !stars.contains(h.get("star").getAsInt())) {
                continue;
            }
            if (minRate != null && lowest.compareTo(BigDecimal.valueOf(minRate)) < 0) {
                continue;
            }
            if (maxRate != null && maxRate < NO_UPPER_RATE && lowest.compareTo(BigDecimal.valueOf(maxRate)) > 0) {
                continue;
            }
            found.add(h);
        }
        Integer rank = c.qInt("rankType");
        if (rank != null && rank == 1) {
            found.sort(Comparator.comparing(this::lowest));
        } else if (rank != null && rank == 2) {
            found.sort(Comparator.comparing(this::lowest).reversed());
        } else if (rank != null && rank == 5) {
            found.sort(Comparator.comparing((JsonObject h) -> h.get("score").getAsDouble()).reversed());
        } else if (rank != null && rank == 6) {
            JsonObject origin = cities.get(region);
            Double lon = c.q("longitude") != null ? Double.valueOf(c.q("longitude")) : origin != null ? origin.get("longitude").getAsDouble() : null;
            Double lat = c.q("latitude") != null ? Double.valueOf(c.q("latitude")) : origin != null ? origin.get("latitude").getAsDouble() : null;
            found.sort(Comparator.comparing((JsonObject h) -> {
                JsonObject city = cities.get(str(h, "cityId"));
                return distanceKm(h, lon != null ? lon : city.get("longitude").getAsDouble(), lat != null ? lat : city.get("latitude").getAsDouble());
            }));
        }
        int pageIndex = Math.max(1, c.qInt("pageIndex") == null ? 1 : c.qInt("pageIndex"));
        int pageSize = Math.max(1, c.qInt("pageSize") == null ? 10 : c.qInt("pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < found.size() && i < pageIndex * pageSize; i++) {
            JsonObject h = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("hotelId", str(h, "id"));
            item.addProperty("hotelNameCn", str(h, "nameCn"));
            item.addProperty("hotelNameEn", str(h, "nameEn"));
            item.addProperty("hotelImage", h.getAsJsonArray("images").get(0).getAsString());
            item.addProperty("star", h.get("star").getAsInt());
            item.addProperty("lowestPrice", lowest(h));
            JsonObject comment = new JsonObject();
            comment.add("score", h.get("score"));
            item.add("commentInfo", comment);
            item.add("geoInfo", geo(h));
            page.add(item);
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("count", found.size());
        rsp.add("hotels", page);
        return rsp;
    }

    Object suggestions(Call c) {
        String keyword = c.q("keyword") == null ? "" : c.q("keyword").toLowerCase();
        JsonArray cityList = new JsonArray();
        JsonArray hotelList = new JsonArray();
        if (!keyword.isEmpty()) {
            for (JsonObject city : cities.values()) {
                if (matches(city, keyword)) {
                    JsonObject item = new JsonObject();
                    item.add("region_info", regionInfo(city));
                    cityList.add(item);
                }
            }
            for (JsonObject h : hotels.values()) {
                if (matches(h, keyword)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(h, "id"));
                    item.addProperty("name_cn", str(h, "nameCn"));
                    item.addProperty("name_en", str(h, "nameEn"));
                    item.add("region_info", regionInfo(cities.get(str(h, "cityId"))));
                    hotelList.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("city", cityList);
        data.add("hotel", hotelList);
        JsonObject rsp = new JsonObject();
        rsp.add("data", data);
        return rsp;
    }

    Object hotelDetail(Call c) throws Fault {
        JsonObject hotel = hotel(c.q("iHotelId"));
        Stay stay = new Stay(c.q("checkInDate"), c.q("checkOutDate"), c.q("roomGroup"));
        JsonArray list = new JsonArray();
        for (JsonElement room : hotel.getAsJsonArray("rooms")) {
            for (JsonElement p : room.getAsJsonObject().getAsJsonArray("products")) {
                if (stay.fits(p.getAsJsonObject())) {
                    list.add(product(c, room.getAsJsonObject(), p.getAsJsonObject(), stay));
                }
            }
        }
        return detailRsp(c, hotel, list);
    }

    Object booking(Call c) throws Fault {
        JsonObject hotel = hotel(c.q("iHotelId"));
        JsonObject[] hp = products.get(c.q("productId"));
        if (hp == null || hp[0] != hotel) {
            throw new Fault(404, "该房型已不可订", "This room is no longer offered");
        }
        Stay stay = new Stay(c.q("checkInDate"), c.q("checkOutDate"), c.q("roomGroup"));
        JsonArray list = new JsonArray();
        if (stay.fits(hp[2])) {
            list.add(product(c, hp[1], hp[2], stay));
        }
        return detailRsp(c, hotel, list);
    }

    private JsonObject detailRsp(Call c, JsonObject hotel, JsonArray list) {
        BigDecimal lowest = null;
        for (JsonElement p : list) {
            BigDecimal avg = p.getAsJsonObject().get("averagePrice").getAsBigDecimal();
            lowest = lowest == null || avg.compareTo(lowest) < 0 ? avg : lowest;
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("hotelNameCn", str(hotel, "nameCn"));
        detail.addProperty("hotelNameEn", str(hotel, "nameEn"));
        detail.addProperty("addressCn", str(hotel, "addressCn"));
        detail.addProperty("addressEn", str(hotel, "addressEn"));
        detail.add("hotelImages", hotel.get("images"));
        detail.add("commentScore", hotel.get("score"));
        detail.add("star", hotel.get("star"));
        detail.addProperty("openningDate", str(hotel, "openingDate"));
        detail.addProperty("lastDecorateDate", str(hotel, "decorateDate"));
        detail.addProperty("summaryCn", str(hotel, "summaryCn"));
        JsonArray facilities = new JsonArray();
        for (JsonElement f : hotel.getAsJsonArray("facilities")) {
            facilities.add(pick(c, seed.getAsJsonObject("facilities").getAsJsonArray(f.getAsString())));
        }
        detail.add("hotelFacilities", facilities);
        detail.addProperty("hotelPlicy", pick(c, hotel.getAsJsonArray("policy")));
        detail.addProperty("checkIn", str(hotel, "checkIn"));
        detail.addProperty("checkOut", str(hotel, "checkOut"));
        detail.add("geoInfo", geo(hotel));
        JsonObject rsp = new JsonObject();
        rsp.addProperty("hotelId", str(hotel, "id"));
        rsp.addProperty("lowestPrice", lowest == null ? lowest(hotel) : lowest);
        rsp.add("detail", detail);
        rsp.add("products", list);
        return rsp;
    }

    private JsonObject product(Call c, JsonObject room, JsonObject p, Stay stay) {
        BigDecimal price = priced(p, stay.room);
        BigDecimal total = price.add(p.get("taxes").getAsBigDecimal()).multiply(BigDecimal.valueOf(stay.nights));
        JsonArray nightly = new JsonArray();
        for (LocalDate d = stay.in; d.isBefore(stay.out); d = d.plusDays(1)) {
            JsonObject n = new JsonObject();
            n.addProperty("date", d.toString());
            n.addProperty("price", price);
            nightly.add(n);
        }
        JsonArray beds = new JsonArray();
        for (JsonElement b : p.getAsJsonArray("bed")) {
            JsonObject bed = new JsonObject();
            bed.addProperty("bedTypeName", bedName(c, b.getAsString()));
            beds.add(bed);
        }
        JsonArray rules = cancelRules(p, stay.in, stay.out, total);
        JsonObject o = new JsonObject();
        o.addProperty("productId", str(p, "id"));
        o.addProperty("roomTypeId", str(room, "id"));
        o.addProperty("mroomId", str(room, "id"));
        o.addProperty("roomName", c.text(str(room, "nameCn"), str(room, "nameEn")));
        o.add("roomImageList", room.get("images"));
        o.add("bedTypes", beds);
        o.addProperty("breakfast", breakfast(c, p.get("breakfast").getAsInt()));
        o.add("maxPersonNum", p.get("maxPersons"));
        o.addProperty("totalPrice", total);
        o.addProperty("averagePrice", price);
        o.add("nightlyPrices", nightly);
        o.addProperty("taxesAndFees", p.get("taxes").getAsBigDecimal().multiply(BigDecimal.valueOf(stay.nights)));
        o.addProperty("cancellationType", p.has("cancel") ? 1 : 0);
        o.add("cancellationLists", rules);
        o.addProperty("cancellationDesc", String.join(c.text("；", "; "), cancelLines(c, p, rules)));
        o.add("isInstantConfirm", p.get("instant"));
        o.addProperty("productDesc", bedName(c, p.getAsJsonArray("bed").get(0).getAsString()) + " · " + breakfast(c, p.get("breakfast").getAsInt())
                + " · " + c.text("最多" + p.get("maxPersons").getAsInt() + "人", "up to " + p.get("maxPersons").getAsInt() + " guests"));
        return o;
    }

    /**
     * Free until 18:00 freeDays before check-in, then finePercent of the total until 18:00 on the check-in day, then
     * non-refundable until check-out; a product without "cancel" is non-refundable. Periods already over are left out.
     */
    private JsonArray cancelRules(JsonObject p, LocalDate in, LocalDate out, BigDecimal total) {
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        LocalDateTime lock = in.atTime(18, 0);
        JsonArray rules = new JsonArray();
        if (p.has("cancel")) {
            JsonObject cancel = p.getAsJsonObject("cancel");
            int percent = cancel.get("finePercent").getAsInt();
            LocalDateTime freeEnd = percent > 0 ? in.minusDays(cancel.get("freeDays").getAsInt()).atTime(18, 0) : lock;
            addRule(rules, now, now, freeEnd, "1", BigDecimal.ZERO);
            if (percent > 0) {
                addRule(rules, now, freeEnd, lock, "1", money(total.multiply(BigDecimal.valueOf(percent)).divide(BigDecimal.valueOf(100))));
            }
            addRule(rules, now, lock, out.atTime(12, 0), "0", total);
        } else {
            addRule(rules, now, now, out.atTime(12, 0), "0", total);
        }
        return rules;
    }

    private void addRule(JsonArray rules, LocalDateTime now, LocalDateTime start, LocalDateTime end, String refundable, BigDecimal price) {
        if (!end.isAfter(now) || !end.isAfter(start)) {
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("startDate", (start.isBefore(now) ? now : start).format(MINUTES));
        r.addProperty("endDate", end.format(MINUTES));
        r.addProperty("refundable", refundable);
        r.addProperty("customerPrice", price);
        rules.add(r);
    }

    private List<String> cancelLines(Call c, JsonObject p, JsonArray rules) {
        List<String> lines = new ArrayList<>();
        if (!p.has("cancel")) {
            lines.add(c.text("预订后不可取消", "Non-refundable"));
            return lines;
        }
        int percent = p.getAsJsonObject("cancel").get("finePercent").getAsInt();
        for (JsonElement e : rules) {
            JsonObject r = e.getAsJsonObject();
            if ("0".equals(str(r, "refundable"))) {
                lines.add(c.text(str(r, "startDate") + "之后不可取消", "Non-refundable from " + str(r, "startDate")));
            } else if (r.get("customerPrice").getAsBigDecimal().signum() == 0) {
                lines.add(c.text(str(r, "endDate") + "前可免费取消", "Free cancellation before " + str(r, "endDate")));
            } else {
                lines.add(c.text(str(r, "endDate") + "前取消收取房费的" + percent + "%", percent + "% of the room price if cancelled before " + str(r, "endDate")));
            }
        }
        return lines;
    }

    /** Dates and guests of a request: checkInDate, checkOutDate and roomGroup (URL-encoded JSON, encoded once more by the client). */
    private static class Stay {
        final LocalDate in, out;
        final int nights;
        int guests = 1;
        JsonObject room;

        Stay(String checkIn, String checkOut, String group) throws Fault {
            try {
                in = LocalDate.parse(checkIn);
                out = LocalDate.parse(checkOut);
            } catch (NullPointerException | DateTimeParseException e) {
                throw new Fault(400, "入住或离店日期有误", "Check-in or check-out date missing or invalid");
            }
            nights = (int) ChronoUnit.DAYS.between(in, out);
            if (nights < 1) {
                throw new Fault(400, "离店日期须晚于入住日期", "Check-out must be after check-in");
            }
            if (group != null) {
                try {
                    if (group.startsWith("%")) {
                        group = URLDecoder.decode(group, "UTF-8");
                    }
                    for (JsonElement r : new JsonParser().parse(group).getAsJsonArray()) {
                        if (persons(r.getAsJsonObject()) >= guests) {
                            guests = persons(r.getAsJsonObject());
                            room = r.getAsJsonObject();
                        }
                    }
                } catch (Exception e) {
                    throw new Fault(400, "入住人信息有误", "Invalid roomGroup");
                }
            }
        }

        boolean fits(JsonObject product) {
            return guests <= product.get("maxPersons").getAsInt();
        }
    }

    /** Adults plus children of a room, from numberOfAdults/childAges (roomGroup) or adultNum/childAges (order rooms). */
    static int persons(JsonObject room) {
        JsonElement adults = room.has("numberOfAdults") ? room.get("numberOfAdults") : room.get("adultNum");
        return (adults == null ? 0 : adults.getAsInt()) + children(room);
    }

    /** A night of product p for one room's guests (null: one adult): 30% more for each adult beyond two, 15% more for each child of 6 or over. */
    static BigDecimal priced(JsonObject p, JsonObject room) {
        int percent = 0;
        if (room != null) {
            percent = 30 * Math.max(0, persons(room) - children(room) - 2);
            String ages = str(room, "childAges");
            for (String a : ages == null ? new String[0] : ages.split(",")) {
                percent += !a.trim().isEmpty() && Integer.parseInt(a.trim()) >= 6 ? 15 : 0;
            }
        }
        BigDecimal price = p.get("price").getAsBigDecimal();
        return price.add(price.multiply(BigDecimal.valueOf(percent)).divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP));
    }

    static int children(JsonObject room) {
        String ages = str(room, "childAges");
        int n = 0;
        for (String a : ages == null ? new String[0] : ages.split(",")) {
            n += a.trim().isEmpty() ? 0 : 1;
        }
        return n;
    }

    // ---- rates and metadata ----

    Object convert(Call c) throws Fault {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("rate", rate(c.q("sourceSymbol"), c.q("targetSymbol")));
        return rsp;
    }

    /** Units of target per unit of source, from each currency's CNY value. */
    BigDecimal rate(String source, String target) throws Fault {
        JsonObject s = source == null ? null : currencies.get(source.toUpperCase());
        JsonObject t = target == null ? null : currencies.get(target.toUpperCase());
        if (s == null || t == null) {
            throw new Fault(404, "不支持的币种", "Unsupported currency: " + source + "/" + target);
        }
        BigDecimal r = new BigDecimal(str(s, "cnyRate")).divide(new BigDecimal(str(t, "cnyRate")), new MathContext(12, RoundingMode.HALF_UP)).stripTrailingZeros();
        return r.scale() < 0 ? r.setScale(0) : r;
    }

    Object items(String seedKey) {
        return metadata(seed.getAsJsonArray(seedKey));
    }

    Object currencies(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject cur : currencies.values()) {
            JsonObject item = cur.deepCopy();
            item.remove("cnyRate");
            list.add(item);
        }
        return metadata(list);
    }

    Object homeDefaultCity(Call c) {
        JsonObject city = cities.get(str(seed, "homeDefaultCity"));
        JsonObject item = new JsonObject();
        item.addProperty("cityId", str(city, "id"));
        item.addProperty("nameEn", str(city, "nameEn"));
        item.addProperty("nameCn", str(city, "nameCn"));
        JsonArray list = new JsonArray();
        list.add(item);
        return metadata(list);
    }

    Object rateRefresh(Call c) {
        JsonObject item = new JsonObject();
        item.addProperty("exchangeRate", str(seed, "rateRefreshMillis"));
        JsonArray list = new JsonArray();
        list.add(item);
        return metadata(list);
    }

    private static JsonObject metadata(JsonArray items) {
        JsonObject rsp = new JsonObject();
        rsp.add("items", items);
        return rsp;
    }

    // ---- orders ----

    Object createOrder(Call c) throws Exception {
        String userId = StubServer.signIn.userId(c);
        JsonObject req = c.json(JsonObject.class);
        JsonObject[] hp = products.get(str(req, "productId"));
        if (hp == null || (str(req, "hotelId") != null && !str(req, "hotelId").equals(str(hp[0], "id"))) || !str(hp[1], "id").equals(str(req, "roomTypeId"))) {
            return envelope("404", c.text("该房型已不可订", "This room is no longer offered"), null);
        }
        JsonArray rooms = req.has("rooms") && req.get("rooms").isJsonArray() ? req.getAsJsonArray("rooms") : new JsonArray();
        if (rooms.size() < 1) {
            return envelope("400", c.text("请填写入住人", "Please enter the guests"), null);
        }
        Order o = new Order();
        BigDecimal perNight = BigDecimal.ZERO;
        for (JsonElement room : rooms) {
            int persons = persons(room.getAsJsonObject());
            if (persons > hp[2].get("maxPersons").getAsInt()) {
                return envelope("400", c.text("入住人数超过房型上限", "Too many guests for this room"), null);
            }
            o.persons += persons;
            o.children += children(room.getAsJsonObject());
            perNight = perNight.add(priced(hp[2], room.getAsJsonObject()));
            o.travelers.add(str(room.getAsJsonObject(), "firstName") + " " + str(room.getAsJsonObject(), "lastName"));
        }
        Stay stay = new Stay(str(req, "checkInDate"), str(req, "checkOutDate"), null);
        String currency = str(req, "realCurrency") == null ? "CNY" : str(req, "realCurrency").toUpperCase();
        o.exchangeRate = rate("CNY", currency);
        o.id = "HT" + LocalDate.now().toString().replace("-", "") + String.format("%05d", ++orderSeq);
        o.userId = userId;
        o.product = hp;
        o.in = stay.in;
        o.out = stay.out;
        o.rooms = rooms.size();
        o.status = WAIT_PAY;
        o.currency = currency;
        o.contactMobile = str(req, "contactMobile");
        o.email = str(req, "contactEmail");
        o.createTime = System.currentTimeMillis();
        o.total = perNight.add(hp[2].get("taxes").getAsBigDecimal().multiply(BigDecimal.valueOf(o.rooms))).multiply(BigDecimal.valueOf(stay.nights));
        o.taxes = hp[2].get("taxes").getAsBigDecimal().multiply(BigDecimal.valueOf((long) stay.nights * o.rooms));
        o.rules = cancelRules(hp[2], stay.in, stay.out, o.total);
        orders.add(o);
        return envelope("200", "success", o.id);
    }

    Object orderList(Call c) throws Fault {
        String userId = StubServer.signIn.userId(c);
        int offset = Math.max(0, c.qInt("offset") == null ? 0 : c.qInt("offset"));
        int limit = Math.max(1, c.qInt("limit") == null ? 10 : c.qInt("limit"));
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId.equals(userId)) {
                mine.add(o);
            }
        }
        Collections.reverse(mine);
        JsonArray list = new JsonArray();
        for (int i = offset; i < mine.size() && i < offset + limit; i++) {
            Order o = mine.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("orderId", o.id);
            item.addProperty("orderStatus", o.status);
            item.addProperty("totalPrice", o.total);
            item.addProperty("checkInDate", o.in.toString());
            item.addProperty("checkOutDate", o.out.toString());
            item.add("hotelInfo", hotelInfo(c, o));
            list.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("count", mine.size());
        body.add("orders", list);
        return envelope("200", "success", body);
    }

    Object orderDetail(Call c) throws Fault {
        Order o = order(c);
        if (o == null) {
            return envelope("404", c.text("订单不存在", "Order not found"), null);
        }
        JsonObject[] hp = o.product;
        JsonObject room = new JsonObject();
        room.addProperty("roomName", c.text(str(hp[1], "nameCn"), str(hp[1], "nameEn")));
        room.addProperty("adultNum", o.persons - o.children);
        room.addProperty("childNum", o.children);
        room.addProperty("personNum", o.persons);
        JsonObject d = new JsonObject();
        d.addProperty("orderId", o.id);
        d.addProperty("orderStatus", o.status);
        d.addProperty("createTime", o.createTime);
        d.add("travelers", StubServer.GSON.toJsonTree(o.travelers));
        d.addProperty("contactMobile", o.contactMobile);
        d.addProperty("email", o.email);
        d.addProperty("checkInDate", o.in.toString());
        d.addProperty("checkOutDate", o.out.toString());
        d.addProperty("totalPrice", o.total);
        d.addProperty("extraPersonPrice", 0);
        d.addProperty("surchargePrice", o.taxes);
        d.addProperty("insurancePrice", 0);
        d.addProperty("roomAmount", o.rooms);
        d.addProperty("cancelPolicy", String.join("<br/>", cancelLines(c, hp[2], o.rules)));
        d.add("hotelInfo", hotelInfo(c, o));
        d.add("roomInfo", room);
        d.addProperty("fine", o.fine);
        d.addProperty("currency", o.currency);
        d.addProperty("exchangeRate", o.exchangeRate);
        JsonArray body = new JsonArray();
        body.add(d);
        return envelope("200", "success", body);
    }

    Object cancelTip(Call c) throws Fault {
        Order o = ownOrder(c);
        JsonObject rule = currentRule(o);
        boolean cancelable = !CANCELLED.contains(o.status) && rule != null && "1".equals(str(rule, "refundable"));
        JsonObject rsp = new JsonObject();
        rsp.addProperty("cancelled", CANCELLED.contains(o.status));
        rsp.addProperty("cancelable", cancelable);
        rsp.addProperty("fine", cancelable ? rule.get("customerPrice").getAsBigDecimal() : BigDecimal.ZERO);
        rsp.addProperty("exchangeRate", o.exchangeRate.toPlainString());
        rsp.addProperty("currency", o.currency.toLowerCase());
        return rsp;
    }

    Object cancelOrder(Call c) throws Fault {
        Order o = ownOrder(c);
        JsonObject rule = currentRule(o);
        if (CANCELLED.contains(o.status)) {
            return envelope("400", c.text("订单已取消", "The order is already cancelled"), null);
        }
        if (rule == null || !"1".equals(str(rule, "refundable"))) {
            return envelope("400", c.text("该订单已不可取消", "The order can no longer be cancelled"), null);
        }
        BigDecimal fine = rule.get("customerPrice").getAsBigDecimal();
        BigDecimal given = c.qDecimal("fine");
        if (fine.signum() > 0 && (given == null || given.compareTo(fine) != 0)) {
            return envelope("400", c.text("取消费用已变化，请重试", "The cancellation fee has changed, please try again"), null);
        }
        o.fine = fine;
        o.status = o.status == WAIT_PAY || o.status == PAYING ? CANCEL_OVER : CANCELLED_WAIT_REFUND;
        return envelope("200", "success", null);
    }

    Object deleteOrder(Call c) throws Fault {
        Order o = ownOrder(c);
        if (!DELETABLE.contains(o.status)) {
            return envelope("400", c.text("进行中的订单不能删除", "An active order can't be deleted"), null);
        }
        orders.remove(o);
        return envelope("200", "success", null);
    }

    Object paymentMethods(Call c) throws Fault {
        ownOrder(c);
        JsonObject rsp = new JsonObject();
        rsp.add("paymentMethods", seed.getAsJsonArray("paymentMethods"));
        return rsp;
    }

    /** Hands out the order's BeeCloud bill number; paying it is BeeCloud's business, so the order stays unpaid here. */
    Object billNo(Call c) throws Fault {
        Order o = ownOrder(c);
        if (o.status != WAIT_PAY && o.status != PAYING) {
            throw new Fault(400, "该订单无需支付", "This order is not awaiting payment");
        }
        boolean known = false;
        for (JsonElement m : seed.getAsJsonArray("paymentMethods")) {
            known |= str(m.getAsJsonObject(), "paymentCode").equals(c.q("paymentChannel"));
        }
        if (!known) {
            throw new Fault(400, "不支持的支付方式", "Unsupported payment channel");
        }
        if (o.billNo == null) {
            o.billNo = UUID.randomUUID().toString().replace("-", "");
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("billNo", o.billNo);
        return rsp;
    }

    /** BeeCloud's notice of a paid bill (its webhook): the bill's order is paid and awaits the hotel's confirmation. */
    Object billPaid(Call c) throws Fault {
        JsonObject req = c.json(JsonObject.class);
        for (Order o : orders) {
            if (o.billNo != null && o.billNo.equals(str(req, "transaction_id")) && req.get("trade_success").getAsBoolean()
                    && (o.status == WAIT_PAY || o.status == PAYING)) {
                o.status = PAID;
            }
        }
        return "success";
    }

    private Order order(Call c) throws Fault {
        String userId = StubServer.signIn.userId(c);
        for (Order o : orders) {
            if (o.id.equals(c.q("orderId")) && o.userId.equals(userId)) {
                return o;
            }
        }
        return null;
    }

    private Order ownOrder(Call c) throws Fault {
        Order o = order(c);
        if (o == null) {
            throw new Fault(404, "订单不存在", "Order not found");
        }
        return o;
    }

    private JsonObject currentRule(Order o) {
        String now = LocalDateTime.now().format(MINUTES);
        for (JsonElement e : o.rules) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "startDate").compareTo(now) <= 0 && now.compareTo(str(r, "endDate")) < 0) {
                return r;
            }
        }
        return null;
    }

    private JsonObject hotelInfo(Call c, Order o) {
        JsonObject info = new JsonObject();
        info.addProperty("hotelName", str(o.product[0], "nameCn"));
        info.addProperty("hotelNameEN", str(o.product[0], "nameEn"));
        return info;
    }

    private static JsonObject envelope(String code, String message, Object body) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("code", code);
        rsp.addProperty("message", message);
        rsp.add("body", StubServer.GSON.toJsonTree(body));
        return rsp;
    }

    private static class Order {
        String id, userId, currency, billNo, contactMobile, email;
        long createTime;
        List<String> travelers = new ArrayList<>();
        JsonObject[] product;
        LocalDate in, out;
        int rooms, persons, children, status;
        BigDecimal total, taxes, exchangeRate, fine;
        JsonArray rules;
    }

    // ---- helpers ----

    private JsonObject hotel(String id) throws Fault {
        JsonObject h = id == null ? null : hotels.get(id);
        if (h == null) {
            throw new Fault(404, "酒店不存在", "Hotel not found");
        }
        return h;
    }

    private BigDecimal lowest(JsonObject hotel) {
        BigDecimal min = null;
        for (JsonElement room : hotel.getAsJsonArray("rooms")) {
            for (JsonElement p : room.getAsJsonObject().getAsJsonArray("products")) {
                BigDecimal price = p.getAsJsonObject().get("price").getAsBigDecimal();
                min = min == null || price.compareTo(min) < 0 ? price : min;
            }
        }
        return min;
    }

    private boolean matches(JsonObject o, String keyword) {
        return str(o, "nameCn").toLowerCase().contains(keyword) || str(o, "nameEn").toLowerCase().contains(keyword);
    }

    private JsonObject regionInfo(JsonObject city) {
        JsonObject province = provinces.get(str(city, "provinceId"));
        JsonObject country = countries.get(str(province, "countryId"));
        JsonObject r = new JsonObject();
        r.addProperty("dest_id", str(city, "id"));
        r.addProperty("dest_name_cn", str(city, "nameCn"));
        r.addProperty("dest_name_en", str(city, "nameEn"));
        r.addProperty("province_id", str(province, "id"));
        r.addProperty("province_name_cn", str(province, "nameCn"));
        r.addProperty("province_name_en", str(province, "nameEn"));
        r.addProperty("country_id", str(country, "id"));
        r.addProperty("country_name_cn", str(country, "nameCn"));
        r.addProperty("country_name_en", str(country, "nameEn"));
        return r;
    }

    private static JsonObject geo(JsonObject o) {
        JsonObject g = new JsonObject();
        g.add("longitude", o.get("longitude"));
        g.add("latitude", o.get("latitude"));
        return g;
    }

    private static double distanceKm(JsonObject h, double lon, double lat) {
        double dLat = Math.toRadians(h.get("latitude").getAsDouble() - lat);
        double dLon = Math.toRadians(h.get("longitude").getAsDouble() - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(h.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private String bedName(Call c, String code) {
        return pick(c, seed.getAsJsonObject("beds").getAsJsonArray(code));
    }

    private static String breakfast(Call c, int count) {
        return count == 0 ? c.text("不含早", "No breakfast") : c.text("含" + count + "份早餐", "Breakfast for " + count);
    }

    /** A [cn, en] pair in the request's language. */
    private static String pick(Call c, JsonArray pair) {
        return c.text(pair.get(0).getAsString(), pair.get(1).getAsString());
    }

    private static BigDecimal money(BigDecimal v) {
        BigDecimal m = v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return m.scale() < 0 ? m.setScale(0) : m;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
