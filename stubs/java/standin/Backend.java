// Stand-in for the app's own REST server, which can't be had here: the endpoints.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Answers each APIInterface path with the {IsSuccess, Message, Data} envelope. Lookups come from
 * the data files; devices, quotes, reference numbers, orders, uploads and error logs are
 * kept in memory for the life of the server. Anything wrong in a request is refused with
 * IsSuccess false and a Message.
 */
final class Backend {
    private final JsonArray credentials = StandInServer.data("credentials").getAsJsonArray();
    private final JsonObject config = StandInServer.data("config").getAsJsonObject();
    private final JsonArray stores = StandInServer.data("stores").getAsJsonArray();
    private final JsonObject payments = StandInServer.data("payments").getAsJsonObject();
    private final JsonObject declarations = StandInServer.data("declarations").getAsJsonObject();
    private final JsonObject catalogue = StandInServer.data("catalogue").getAsJsonObject();
    private final JsonArray diagnostics = StandInServer.data("diagnostics").getAsJsonArray();
    private final JsonArray customers = StandInServer.data("customers").getAsJsonArray();
    private final JsonArray documents = StandInServer.data("documents").getAsJsonArray();
    private final JsonArray languages = StandInServer.data("languages").getAsJsonArray();
    private final JsonObject translations = StandInServer.data("translations").getAsJsonObject();

    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, JsonObject> quotes = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<Integer, JsonObject> tradeInRequests = new HashMap<>();
    private final Map<String, List<Request.Upload>> capturedImages = new HashMap<>();
    private final List<JsonObject> errorLog = new ArrayList<>();
    volatile long recaptchaTokenLifetime = 120000;

    synchronized JsonElement answer(String path, Request r) {
        switch (path) {
            case "/api/getToken": return token(r);
            case "/api/getAppConfiguration": return configuration(r);
            case "/api/getUDI": return udi(r);
            case "/api/bypassScanner": return bypassScanner(r);
            case "/api/verifyStore": return verifyStore(r);
            case "/api/checkRefCode": return checkRefCode(r);
            case "/api/getStoreDetail": return storeDetail(r);
            case "/api/checkTradability": return tradability(r);
            case "/api/makeModelList": return makes(r);
            case "/api/modelList": return models(r);
            case "/api/storageList": return capacities(r);
            case "/api/addToTradeble": return addToTradeble(r);
            case "/api/getPaymentShippingModes": return paymentShippingModes(r);
            case "/api/submitInfo": return submitInfo(r);
            case "/api/submitCaptureDeviceCondition": return captureDeviceCondition(r);
            case "/api/getLanguageList": return languageList();
            case "/api/fetchTranslations": return translations(r);
            case "/api/getDiagnosticList": return diagnosticList(r);
            case "/api/saveDeviceInfo": return saveDeviceInfo(r);
            case "/api/syncResults": return quote(r);
            case "/api/getCustomerDetail": return customerDetail(r);
            case "/api/getDocumentsType": return ok("Document types", data("DocumentsTypeList", documents.deepCopy()));
            case "/api/logError": return logError(r);
            case "/recaptcha/api/siteverify": return Recaptcha.siteverify(r.str("secret"), r.str("response"), recaptchaTokenLifetime);
            default: return fail("Unknown endpoint " + path);
        }
    }

    // ---- envelope ----

    static JsonObject ok(String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", true);
        o.addProperty("Message", message);
        if (data != null) {
            o.add("Data", data);
        }
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", false);
        o.addProperty("Message", message);
        return o;
    }

    private static JsonObject data(String key, JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(key, value);
        return d;
    }

    // ---- session ----

    private JsonObject token(Request r) {
        if (!"password".equals(r.str("grant_type"))) {
            return fail("Unsupported grant_type '" + r.str("grant_type") + "'");
        }
        for (JsonElement e : credentials) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("UserName").getAsString().equals(r.str("UserName")) && c.get("Password").getAsString().equals(r.str("Password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                String tracking = r.header("TrackingID").isEmpty() ? UUID.randomUUID().toString() : r.header("TrackingID");
                JsonObject o = ok("Token issued", null);
                o.addProperty("access_token", token);
                o.addProperty("token_type", "Bearer ");
                o.addProperty("SubscriberProductID", c.get("SubscriberProductID").getAsString());
                o.addProperty("Trackingid", tracking);
                return o;
            }
        }
        return fail("Invalid user name or password");
    }

    private JsonObject configuration(Request r) {
        JsonArray rows = configRows(r.str("SubscriberProductCode"), r.str("DeviceOS"), r.header("EnterprisePartnerID"));
        if (rows == null) {
            return fail("Unknown SubscriberProductCode '" + r.str("SubscriberProductCode") + "'");
        }
        return ok("Configuration", data("Configuration", rows));
    }

    /**
     * The subscriber's configuration rows for one OS (all when os is empty); a row that names an
     * EnterprisePartnerID applies to that partner only and replaces the subscriber's row of the
     * same key. Null for an unknown code.
     */
    private JsonArray configRows(String code, String os, String partner) {
        if (!config.has(code)) {
            return null;
        }
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (JsonElement e : config.getAsJsonArray(code)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonElement owner = row.remove("EnterprisePartnerID");
            if ((os.isEmpty() || row.get("DeviceOS").getAsString().equalsIgnoreCase(os))
                    && (owner == null || owner.getAsString().equals(partner))) {
                row.addProperty("SubscriberCode", code);
                String key = row.get("DeviceOS").getAsString() + "|" + row.get("ConfigKey").getAsString();
                if (owner != null || !byKey.containsKey(key)) {
                    byKey.put(key, row);
                }
            }
        }
        JsonArray rows = new JsonArray();
        byKey.values().forEach(rows::add);
        return rows;
    }

    /** Sets, on this server only, the ConfigValue of the subscriber's configuration key for one OS. */
    synchronized void configure(String code, String os, String key, String value) {
        for (JsonElement e : config.getAsJsonArray(code)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("DeviceOS").getAsString().equalsIgnoreCase(os) && row.get("ConfigKey").getAsString().equals(key)) {
                row.addProperty("ConfigValue", value);
                return;
            }
        }
        throw new IllegalArgumentException("No configuration key " + key + " for " + code + "/" + os);
    }

    private JsonObject bypassScanner(Request r) {
        JsonArray rows = configRows(r.header("subscriberproductcode"), r.header("DeviceType"), r.header("EnterprisePartnerID"));
        if (rows == null) {
            return fail("Unknown subscriberproductcode header '" + r.header("subscriberproductcode") + "'");
        }
        boolean show = false;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("ConfigKey").getAsString().equals("ShowQrScanner") && row.get("IsActive").getAsBoolean()) {
                show = Boolean.parseBoolean(row.get("ConfigValue").getAsString());
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("ShowQrScanner", show);
        return ok("Scanner setting", d);
    }

    /** UDI and UDID are hashes of the product id and the device's TrackingID and DeviceName headers, so they stay the same per device. */
    private JsonObject udi(Request r) {
        String product = r.str("SubscriberProductID");
        boolean known = false;
        for (JsonElement e : credentials) {
            known |= e.getAsJsonObject().get("SubscriberProductID").getAsString().equals(product);
        }
        if (!known) {
            return fail("Unknown SubscriberProductID '" + product + "'");
        }
        if (r.header("TrackingID").isEmpty() && r.header("DeviceName").isEmpty()) {
            return fail("TrackingID or DeviceName header is required");
        }
        String seed = product + "|" + r.header("TrackingID") + "|" + r.header("DeviceName");
        String udi = "UDI" + sha256(seed).substring(0, 12).toUpperCase(Locale.ROOT);
        JsonObject d = new JsonObject();
        d.addProperty("UDI", udi);
        d.addProperty("UDID", UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
        JsonObject device = devices.computeIfAbsent(udi, k -> new JsonObject());
        device.addProperty("DeviceName", r.header("DeviceName"));
        return ok("Device registered", d);
    }

    // ---- stores ----

    private JsonObject findStore(String storeId, String partnerId) {
        for (JsonElement e : stores) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("StoreID").getAsString().equals(storeId)
                    && (partnerId.isEmpty() || s.get("EnterprisePartnerID").getAsString().equals(partnerId))) {
                return s;
            }
        }
        return null;
    }

    private boolean knownPartner(String partnerId) {
        for (JsonElement e : stores) {
            if (e.getAsJsonObject().get("EnterprisePartnerID").getAsString().equals(partnerId)) {
                return true;
            }
        }
        return false;
    }

    /** The store's settings as the app stores them (everything but the server-side keys). */
    private static JsonObject storeData(JsonObject store) {
        JsonObject d = store.deepCopy();
        d.remove("RefCodes");
        d.remove("ReturnAddress");
        d.remove("Tradable");
        return d;
    }

    private JsonObject verifyStore(Request r) {
        JsonObject store = findStore(r.str("StoreID"), r.str("EnterprisePartnerID"));
        if (store == null) {
            return fail("Store " + r.str("StoreID") + " of partner " + r.str("EnterprisePartnerID") + " was not found");
        }
        if (!store.get("Tradable").getAsBoolean()) {
            // The store exists: its data comes with the refusal, which tells it from an unknown store.
            JsonObject refusal = fail("Trade-in is not available at " + store.get("StoreName").getAsString());
            refusal.add("Data", storeData(store));
            return refusal;
        }
        return ok("Store verified", storeData(store));
    }

    private JsonObject checkRefCode(Request r) {
        String code = r.str("Refcode");
        for (JsonElement e : stores) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("RefCodes")) {
                if (!code.isEmpty() && c.getAsString().equalsIgnoreCase(code)) {
                    return ok("Reference code accepted", storeData(e.getAsJsonObject()));
                }
            }
        }
        return fail("Unknown reference code '" + code + "'");
    }

    private JsonObject storeDetail(Request r) {
        String id = r.str("QrCodeID").isEmpty() ? r.str("StoreID") : r.str("QrCodeID");
        JsonObject store = findStore(id, r.str("EnterprisePartnerID"));
        return store == null ? fail("No store for QR code '" + id + "'") : ok("Store found", storeData(store));
    }

    // ---- catalogue ----

    private Iterable<JsonElement> makeList() {
        return catalogue.getAsJsonArray("Makes");
    }

    /**
     * Finds {make, model, capacity} by DeviceModelID + StorageCapacity, or by the names DeviceMake/DeviceModel/DeviceCapacity;
     * with upTo and no capacity, the model's highest-priced one (the "up to" price).
     */
    private JsonObject[] findDevice(Request r, boolean upTo) {
        Integer modelId = r.integer("DeviceModelID");
        String capacity = r.str("StorageCapacity").isEmpty() ? r.str("DeviceCapacity") : r.str("StorageCapacity");
        for (JsonElement me : makeList()) {
            JsonObject make = me.getAsJsonObject();
            for (JsonElement mo : make.getAsJsonArray("Models")) {
                JsonObject model = mo.getAsJsonObject();
                boolean match = modelId != null
                        ? model.get("DeviceModelID").getAsInt() == modelId
                        : make.get("DeviceVendor").getAsString().equalsIgnoreCase(r.str("DeviceMake"))
                          && model.get("DeviceModel").getAsString().equalsIgnoreCase(r.str("DeviceModel"));
                if (!match) {
                    continue;
                }
                JsonObject best = null;
                for (JsonElement ce : model.getAsJsonArray("Capacities")) {
                    if (ce.getAsJsonObject().get("StorageCapacity").getAsString().equalsIgnoreCase(capacity.replace(" ", ""))) {
                        return new JsonObject[]{make, model, ce.getAsJsonObject()};
                    }
                    if (best == null || ce.getAsJsonObject().get("BasePrice").getAsDouble() > best.get("BasePrice").getAsDouble()) {
                        best = ce.getAsJsonObject();
                    }
                }
                if (upTo && capacity.isEmpty() && best != null) {
                    return new JsonObject[]{make, model, best};
                }
            }
        }
        return null;
    }

    private JsonObject tradability(Request r) {
        if (r.str("DeviceModel").isEmpty() && r.integer("DeviceModelID") == null) {
            return fail("DeviceModel is required");
        }
        JsonObject[] device = findDevice(r, true);
        JsonObject d = new JsonObject();
        d.addProperty("IsMakeModelExists", device != null);
        if (device == null) {
            d.addProperty("NotTradeInReason", (r.str("DeviceMake") + " " + r.str("DeviceModel") + " " + r.str("DeviceCapacity")).trim() + " is not in the catalogue");
            return ok("Device not tradable", d);
        }
        d.addProperty("MarketName", device[0].get("DeviceVendor").getAsString() + " " + device[1].get("DeviceModel").getAsString());
        d.addProperty("SKUID", device[2].get("SKUID").getAsString());
        d.addProperty("DevicePrice", money(device[2].get("BasePrice").getAsDouble()));
        return ok("Device tradable", d);
    }

    private JsonObject makes(Request r) {
        String partner = r.str("EnterprisePartnerID");
        if (!partner.isEmpty() && !knownPartner(partner)) {
            return fail("Unknown EnterprisePartnerID '" + partner + "'");
        }
        JsonArray list = new JsonArray();
        for (JsonElement me : makeList()) {
            JsonObject make = new JsonObject();
            make.add("DeviceVendorID", me.getAsJsonObject().get("DeviceVendorID"));
            make.add("DeviceVendor", me.getAsJsonObject().get("DeviceVendor"));
            list.add(make);
        }
        return ok("Makes", data("Make", list));
    }

    private JsonObject models(Request r) {
        Integer vendor = r.integer("DeviceVendorID");
        for (JsonElement me : makeList()) {
            if (vendor != null && me.getAsJsonObject().get("DeviceVendorID").getAsInt() == vendor) {
                JsonArray list = new JsonArray();
                for (JsonElement mo : me.getAsJsonObject().getAsJsonArray("Models")) {
                    JsonObject model = new JsonObject();
                    model.add("DeviceModelID", mo.getAsJsonObject().get("DeviceModelID"));
                    model.add("DeviceModel", mo.getAsJsonObject().get("DeviceModel"));
                    list.add(model);
                }
                return ok("Models", data("Model", list));
            }
        }
        return fail("Unknown DeviceVendorID '" + r.str("DeviceVendorID") + "'");
    }

    private JsonObject capacities(Request r) {
        Integer modelId = r.integer("DeviceModelID");
        for (JsonElement me : makeList()) {
            for (JsonElement mo : me.getAsJsonObject().getAsJsonArray("Models")) {
                if (modelId != null && mo.getAsJsonObject().get("DeviceModelID").getAsInt() == modelId) {
                    JsonArray list = new JsonArray();
                    for (JsonElement ce : mo.getAsJsonObject().getAsJsonArray("Capacities")) {
                        JsonObject capacity = new JsonObject();
                        capacity.add("StorageCapacity", ce.getAsJsonObject().get("StorageCapacity"));
                        list.add(capacity);
                    }
                    return ok("Capacities", data("ModelCapacity", list));
                }
            }
        }
        return fail("Unknown DeviceModelID '" + r.str("DeviceModelID") + "'");
    }

    // ---- diagnostics and quote ----

    private JsonObject diagnosticList(Request r) {
        JsonObject o = new JsonObject();
        String partner = r.str("EnterprisePartnerID");
        if (!partner.isEmpty() && !knownPartner(partner)) {
            o.addProperty("IsSuccess", false);
            o.addProperty("ErrorMessage", "Unknown EnterprisePartnerID '" + partner + "'");
            return o;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : diagnostics) {
            JsonObject test = e.getAsJsonObject().deepCopy();
            test.remove("Deduction");
            list.add(test);
        }
        o.addProperty("IsSuccess", true);
        o.addProperty("ErrorMessage", "");
        o.add("Data", data("DiagnosticTestsList", list));
        return o;
    }

    private JsonObject saveDeviceInfo(Request r) {
        String udi = r.str("UDI");
        if (udi.isEmpty()) {
            return fail("UDI is required");
        }
        JsonObject device = devices.computeIfAbsent(udi, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : r.fields.entrySet()) {
            device.add(e.getKey(), e.getValue());
        }
        JsonObject d = new JsonObject();
        d.addProperty("UDI", udi);
        return ok("Device information saved", d);
    }

    /** Test ids from a JSON array or a comma/space separated text; null if one is not a number. */
    private static Set<Integer> testIds(Request r, String name) {
        Set<Integer> ids = new LinkedHashSet<>();
        JsonElement v = r.get(name);
        List<String> items = new ArrayList<>();
        if (v != null && v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) {
                items.add(e.getAsString());
            }
        } else {
            for (String s : r.str(name).split("[,;\\s]+")) {
                items.add(s);
            }
        }
        for (String s : items) {
            if (s.trim().isEmpty()) {
                continue;
            }
            try {
                ids.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return ids;
    }

    private double deduction(int testId) {
        for (JsonElement e : diagnostics) {
            if (e.getAsJsonObject().get("TestID").getAsInt() == testId) {
                return e.getAsJsonObject().get("Deduction").getAsDouble();
            }
        }
        return catalogue.get("DefaultDeduction").getAsDouble();
    }

    /** Quote: the catalogue's base price less each failed test's deduction (percent, capped at 100). */
    private JsonObject quote(Request r) {
        if (r.str("UDI").isEmpty()) {
            return fail("UDI is required");
        }
        JsonObject[] device = findDevice(r, false);
        if (device == null) {
            return fail("Device is not in the catalogue");
        }
        Set<Integer> passed = testIds(r, "PassTestId");
        Set<Integer> failed = testIds(r, "FailTestId");
        if (passed == null || failed == null) {
            return fail("PassTestId and FailTestId must list numeric test ids");
        }
        double percent = 0;
        for (int id : failed) {
            percent += deduction(id);
        }
        percent = Math.min(100, percent);
        double price = device[2].get("BasePrice").getAsDouble() * (100 - percent) / 100;
        String quoteId = String.valueOf(100000 + quotes.size() + 1);
        JsonObject d = new JsonObject();
        d.addProperty("QuotedPrice", money(price));
        d.addProperty("PercentageDeduction", money(percent));
        d.addProperty("McheckInformationID", quoteId);
        d.addProperty("FailTestId", join(failed));
        d.addProperty("PassTestId", join(passed));
        d.addProperty("SKUID", device[2].get("SKUID").getAsString());
        d.addProperty("CatalogPartnerPricingID", device[2].get("CatalogPartnerPricingID").getAsString());
        JsonArray declarationList = new JsonArray();
        if (declarations.has(r.str("EnterprisePartnerID"))) {
            for (JsonElement e : declarations.getAsJsonArray(r.str("EnterprisePartnerID"))) {
                JsonObject declaration = e.getAsJsonObject().deepCopy();
                declaration.addProperty("DeclarationValue", false);
                declarationList.add(declaration);
            }
        }
        d.add("DeclarationList", declarationList);
        JsonObject stored = d.deepCopy();
        stored.addProperty("UDI", r.str("UDI"));
        quotes.put(quoteId, stored);
        return ok("Quote " + quoteId, d);
    }

    // ---- trade-in requests, customers, payment and order ----

    private JsonObject addToTradeble(Request r) {
        if (r.str("DeviceMake").isEmpty() || r.str("DeviceModel").isEmpty()) {
            return fail("DeviceMake and DeviceModel are required");
        }
        if (!r.str("EmailID").isEmpty() && !r.str("EmailID").contains("@")) {
            return fail("Invalid email address '" + r.str("EmailID") + "'");
        }
        int reference = 500001 + tradeInRequests.size();
        tradeInRequests.put(reference, r.fields.deepCopy());
        JsonObject d = new JsonObject();
        d.addProperty("RefrenceCode", reference);
        return ok("Request received, reference " + reference, d);
    }

    private JsonObject customerDetail(Request r) {
        String email = r.str("EmailID");
        if (email.isEmpty()) {
            return fail("EmailID is required");
        }
        JsonObject d = new JsonObject();
        for (JsonElement e : customers) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("EmailID").getAsString().equalsIgnoreCase(email)) {
                continue;
            }
            String code = r.str("SecretCode");
            if (code.isEmpty()) {
                d.addProperty("Status", false);
                return ok("A secret code was sent to " + email, d);
            }
            if (!code.equals(c.get("SecretCode").getAsString())) {
                return fail("Incorrect secret code");
            }
            JsonObject detail = c.deepCopy();
            detail.remove("SecretCode");
            detail.remove("EmailID");
            d.addProperty("Status", true);
            d.add("CustomerDetail", detail);
            return ok("Customer found", d);
        }
        d.addProperty("Status", false);
        return ok("No customer with email " + email, d);
    }

    private JsonObject paymentShippingModes(Request r) {
        String partner = r.str("EnterprisePartnerID");
        if (!payments.has(partner)) {
            return fail("No payment or shipping modes for partner '" + partner + "'");
        }
        return ok("Payment and shipping modes", payments.getAsJsonObject(partner).deepCopy());
    }

    private static boolean listed(JsonObject modes, String list, String key, Integer value) {
        for (JsonElement e : modes.getAsJsonArray(list)) {
            if (value != null && e.getAsJsonObject().get(key).getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    private JsonObject submitInfo(Request r) {
        JsonObject quote = quotes.get(r.str("McheckInformationID"));
        if (quote == null) {
            return fail("Unknown McheckInformationID '" + r.str("McheckInformationID") + "'");
        }
        if (!quote.get("QuotedPrice").getAsString().equals(money(parse(r.str("QuotedPrice"))))) {
            return fail("QuotedPrice " + r.str("QuotedPrice") + " does not match quote " + r.str("McheckInformationID"));
        }
        JsonObject store = findStore(r.str("StoreID"), r.str("EnterprisePartnerID"));
        if (store == null) {
            return fail("Store " + r.str("StoreID") + " of partner " + r.str("EnterprisePartnerID") + " was not found");
        }
        if (r.str("FirstName").isEmpty() || r.str("LastName").isEmpty() || !r.str("EmailID").contains("@")) {
            return fail("FirstName, LastName and a valid EmailID are required");
        }
        JsonObject modes = payments.getAsJsonObject(r.str("EnterprisePartnerID"));
        if (modes == null || !listed(modes, "PaymentIntegrationList", "PaymentConfigrationId", r.integer("PaymentMode"))) {
            return fail("PaymentMode " + r.str("PaymentMode") + " is not offered by this partner");
        }
        if (!listed(modes, "LogisticChoiceList", "LogisticChoiceID", r.integer("LogisticChoiceID"))) {
            return fail("LogisticChoiceID " + r.str("LogisticChoiceID") + " is not offered by this partner");
        }
        for (JsonElement e : quote.getAsJsonArray("DeclarationList")) {
            if (!accepted(r.get("Declarations"), e.getAsJsonObject().get("DeclarationID").getAsString())) {
                return fail("Declaration " + e.getAsJsonObject().get("DeclarationID").getAsString() + " is not accepted");
            }
        }
        double expected = parse(quote.get("QuotedPrice").getAsString()) + Math.max(0, extraPrice(modes, r.integer("PaymentMode")));
        if (Math.abs(parse(r.str("Price")) - expected) > 0.005) {
            return fail("Price " + r.str("Price") + " does not match the quote with the payment mode's extra price (" + money(expected) + ")");
        }
        String orderId = "VB" + (100001 + orders.size());
        String created = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.UK).format(new Date());
        JsonObject order = r.fields.deepCopy();
        order.addProperty("ImageCount", r.uploads.size());
        order.addProperty("CreatedDate", created);
        order.addProperty("OrderDetailID", orderId);
        orders.put(orderId, order);
        JsonObject d = store.getAsJsonObject("ReturnAddress").deepCopy();
        d.addProperty("OrderDetailID", orderId);
        d.addProperty("CreatedDate", created);
        return ok("Order " + orderId + " placed", d);
    }

    /** Whether the Declarations part ({"Declarations": [...]}) holds the declaration as accepted. */
    private static boolean accepted(JsonElement part, String declarationId) {
        if (part == null || !part.isJsonObject() || !part.getAsJsonObject().has("Declarations")) {
            return false;
        }
        for (JsonElement e : part.getAsJsonObject().getAsJsonArray("Declarations")) {
            JsonObject d = e.getAsJsonObject();
            if (d.has("DeclarationID") && d.get("DeclarationID").getAsString().equals(declarationId)
                    && d.has("DeclarationValue") && d.get("DeclarationValue").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** ExtraPriseValue of the payment mode: an amount added to the quoted price. */
    private static double extraPrice(JsonObject modes, Integer paymentMode) {
        for (JsonElement e : modes.getAsJsonArray("PaymentIntegrationList")) {
            if (paymentMode != null && e.getAsJsonObject().get("PaymentConfigrationId").getAsInt() == paymentMode) {
                return e.getAsJsonObject().get("ExtraPriseValue").getAsDouble();
            }
        }
        return 0;
    }

    /** A copy of the stored order, or null. */
    synchronized JsonObject order(String orderId) {
        JsonObject order = orders.get(orderId);
        return order == null ? null : order.deepCopy();
    }

    synchronized List<String> capturedImages(String udi) {
        List<String> names = new ArrayList<>();
        for (Request.Upload u : capturedImages.getOrDefault(udi, new ArrayList<>())) {
            names.add(u.fileName);
        }
        return names;
    }

    private JsonObject captureDeviceCondition(Request r) {
        String udi = r.str("UDI");
        if (udi.isEmpty()) {
            return fail("UDI is required");
        }
        List<Request.Upload> images = new ArrayList<>();
        long bytes = 0;
        for (Request.Upload u : r.uploads) {
            if (u.bytes.length > 0) {
                images.add(u);
                bytes += u.bytes.length;
            }
        }
        if (images.isEmpty()) {
            return fail("No images received");
        }
        capturedImages.computeIfAbsent(udi, k -> new ArrayList<>()).addAll(images);
        JsonObject d = new JsonObject();
        d.addProperty("UDI", udi);
        return ok("Received " + images.size() + " image(s), " + bytes + " bytes, for device " + udi, d);
    }

    // ---- languages and error log ----

    private JsonObject languageList() {
        return ok("Languages", data("LanguageList", languages.deepCopy()));
    }

    /** English texts overlaid with the requested language's own; every row active. */
    private JsonObject translations(Request r) {
        String code = r.str("LanguageCode");
        JsonObject language = null;
        for (JsonElement e : languages) {
            if (e.getAsJsonObject().get("LanguageCode").getAsString().equalsIgnoreCase(code)) {
                language = e.getAsJsonObject();
            }
        }
        if (language == null || !translations.has(language.get("LanguageCode").getAsString())) {
            return fail("Unknown language code '" + code + "'");
        }
        JsonObject texts = translations.getAsJsonObject("en").deepCopy();
        for (Map.Entry<String, JsonElement> e : translations.getAsJsonObject(language.get("LanguageCode").getAsString()).entrySet()) {
            texts.add(e.getKey(), e.getValue());
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, JsonElement> e : texts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("Key", e.getKey());
            row.add("Translation", e.getValue());
            row.addProperty("IsActive", true);
            row.add("LanguageCode", language.get("LanguageCode"));
            row.add("Language", language.get("Language"));
            rows.add(row);
        }
        return ok("Translations", data("ConfigurationKeys", rows));
    }

    private JsonObject logError(Request r) {
        if (r.str("MethodName").isEmpty() && r.str("ExceptionDetail").isEmpty()) {
            return fail("MethodName or ExceptionDetail is required");
        }
        errorLog.add(r.fields.deepCopy());
        return ok("Logged as #" + errorLog.size(), null);
    }

    // ---- helpers ----

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String join(Set<Integer> ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(b.length() == 0 ? "" : ",").append(id);
        }
        return b.toString();
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
