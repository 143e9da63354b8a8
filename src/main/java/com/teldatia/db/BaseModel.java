/*
 * Loads, queries and saves log records of the single DB table and turns each row into a typed
 * object. fromCursor reads rows and picks a subclass by reflection from the row's ModelType name,
 * calling its (DB, String, int) constructor. That constructor reads the row again by id to fill
 * type, localtime and attributes. Types with no class fall back to Plain, whose attributes come
 * from load. Attributes live in one Jackson ObjectNode that subclasses read through the typed
 * helpers and that saveToDBLocal writes back as JSON text.
 */
package com.teldatia.db;

import android.database.Cursor;
import android.util.Log;

import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * One log record of the local store. Subclasses (com.teldatia.db.*) read their values from the
 * attributes with the protected helpers. A record of a type is loaded as the class named after its
 * ModelType in CamelCase (RP_DAILY_CHECK_IN -> RpDailyCheckIn; MEALS -> Meal, MEAL_PHOTOS ->
 * MealPhoto), or as a plain record when that class does not exist.
 */
public abstract class BaseModel {
    private static final String TAG = "BaseModel";

    /** intValue() is the 1-based position, as the server numbers the types. */
    public enum ModelType {
        /**
         * The order is stored data: intValue is ordinal plus one, so MEALS is 1 and ANGER_LOG is
         * 15. Inserting or reordering entries changes the numbers of every later type.
         */
        MEALS, ISOLATED_THOUGHTS, EPCOTS, MEAL_PHOTOS, COMMENTS, SD_EXERCISES, GOAL_SET_REVIEWS, WATER_LOG,
        STOOL_TRACKING_LOG, SLEEP_TRACKING_LOG, MEDICATION_DOSE, BLOOD_GLUCOSE_LOG, TRIGGERED_LOG,
        DYSFUNCTIONAL_THOUGHT_LOG, ANGER_LOG, CRAVINGS_AND_URGES_LOG, USED_SUBSTANCE_LOG, FIVE_MINUTE_LOG,
        SHARED_DOCUMENT, LISTENED_TO_MEDITATION, COMPLETED_HOMEWORK_ASSIGNMENT, FOOD_EXPOSURE,
        DIABETES_FOOT_CARE_CHECK_IN, PLACES_TO_AVOID_REGION_EVENT, WHY_NEAR_OR_AT_PLACE_TO_AVOID, BEACON_MESSAGE,
        DAY_SCHEDULE_CHECKLIST, REFUSAL_LOG, DAILY_HYGIENE_CHECKLIST, RELAPSE_WARNINGS_CHECK_IN,
        RP_DAILY_CHECK_IN, SUPPORT_MEETING_CHECK_IN, DAILY_SELF_CARE_CHECKLIST, MOOD_AND_ACTIVITY_CHECK_IN,
        ANXIETY_EPISODE, MEDICAL_QUESTIONNAIRE, EXPOSURE_PLAN, EXPOSURE_LEARNINGS;

        public int intValue() {
            return ordinal() + 1;
        }

        public static ModelType fromInt(int value) {
            // Valid input is 1 to the number of types; 0 or a larger number throws
            // ArrayIndexOutOfBoundsException.
            return values()[value - 1];
        }

        /**
         * Each underscore part keeps its first letter and lowercases the rest, so
         * CRAVINGS_AND_URGES_LOG becomes CravingsAndUrgesLog. Only MEALS and MEAL_PHOTOS get
         * singular names.
         */
        String className() {
            if (this == MEALS) return "Meal";
            if (this == MEAL_PHOTOS) return "MealPhoto";
            StringBuilder sb = new StringBuilder();
            for (String part : name().split("_")) {
                sb.append(part.charAt(0)).append(part.substring(1).toLowerCase());
            }
            return sb.toString();
        }

        /**
         * Compares simple class names one by one. Plain, or any class named after no type, gets
         * null.
         */
        static ModelType forClass(Class<?> cls) {
            for (ModelType t : values()) {
                if (cls.getSimpleName().equals(t.className())) {
                    return t;
                }
            }
            return null;
        }
    }

    /** A record whose type has no class of its own. */
    static final class Plain extends BaseModel {
        Plain(DB db, String key, int rrId, int modelTypeInt, Date localtime) {
            super(db, key, rrId, modelTypeInt, localtime);
        }
    }

    protected final DB db;
    protected final String dbCryptoKey;
    private final int rrId;
    private ModelType modelType;
    private Date localtime;
    /**
     * Starts as an empty object, so a record that is not found or fails to load still answers
     * attribute reads with their defaults.
     */
    private ObjectNode attributes = SAMapper.objectMapperInstance().createObjectNode();

    /** Loads record rrId (of this class's type); an absent record leaves empty attributes. */
    public BaseModel(DB db, String key, int rrId) {
        this.db = db;
        this.dbCryptoKey = key;
        this.rrId = rrId;
        // A subclass narrows the query by its own type. With a null type (Plain or an unmatched
        // class) the row is found by id alone, and the first row in the newest-first order wins.
        this.modelType = ModelType.forClass(getClass());
        Cursor c = modelType == null ? db.query("rr_id=?", String.valueOf(rrId))
                : db.query("rr_id=? AND model_type=?", String.valueOf(rrId), String.valueOf(modelType.intValue()));
        try {
            if (c.moveToFirst()) {
                // The stored type replaces the one derived from the class; this matters when only
                // the id was searched.
                modelType = ModelType.fromInt(c.getInt(c.getColumnIndexOrThrow("model_type")));
                localtime = parse(c.getString(c.getColumnIndexOrThrow("localtime")));
                attributes = (ObjectNode) SAMapper.objectMapperInstance().readTree(c.getString(c.getColumnIndexOrThrow("attributes")));
            }
        } catch (Exception e) {
            // Bad JSON, a non-object JSON root or a bad type number ends up here. Fields set
            // before the failure keep their new values, and the rest stay as they were.
            Log.e(TAG, "Cannot load record " + rrId, e);
        } finally {
            c.close();
        }
    }

    /** A new record, not yet stored. */
    public BaseModel(DB db, String key, int rrId, int modelTypeInt, Date localtime) {
        this.db = db;
        this.dbCryptoKey = key;
        this.rrId = rrId;
        // An out-of-range number throws here, before the record exists.
        this.modelType = ModelType.fromInt(modelTypeInt);
        this.localtime = localtime;
    }

    // ---- static queries

    /** A fresh id for a record saved only locally (negative, so it never meets a server id). */
    public static int newLocalrrId(DB db) {
        // The MIN runs over every row of the table, of every type, server and local alike.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT MIN(rr_id) FROM " + DB.TABLE, null);
        try {
            // Positive server ids are clamped to 0, so the result is at most -1: a minimum of 5
            // gives -1, and a minimum of -3 gives -4. An empty table yields a NULL that SQLite's
            // cursor reads as 0, which also gives -1.
            return c.moveToFirst() ? Math.min(c.getInt(0), 0) - 1 : -1;
        } finally {
            c.close();
        }
    }

    /**
     * Up to max records of the given types, newest first, after the record lastId (0 or an unknown
     * id starts from the newest).
     */
    public static ArrayList<BaseModel> models(DB db, int lastId, int max, HashSet<String> attrs, String key,
                                              List<ModelType> types) {
        StringBuilder where = new StringBuilder("model_type IN (");
        ArrayList<String> args = new ArrayList<>();
        // A HashSet drops duplicate types, so each number is bound once as a placeholder argument.
        for (ModelType t : new HashSet<>(types)) {
            where.append(args.isEmpty() ? "?" : ",?");
            args.add(String.valueOf(t.intValue()));
        }
        where.append(")");
        String lastTime = null;
        // The lookup matches the id alone, across all types, and its cursor is closed whatever it
        // finds.
        Cursor last = db.query("rr_id=?", String.valueOf(lastId));
        // lastId 0, or an id with no row, leaves lastTime null, and the page starts at the newest
        // record.
        if (lastId != 0 && last.moveToFirst()) {
            lastTime = last.getString(last.getColumnIndexOrThrow("localtime"));
        }
        last.close();
        if (lastTime != null) {
            where.append(" AND (localtime < ? OR (localtime = ? AND rr_id < ?))");
            args.add(lastTime);
            args.add(lastTime);
            args.add(String.valueOf(lastId));
        }
        // The ORDER BY must stay in step with the condition above, or pages would repeat or skip
        // rows; max becomes the LIMIT.
        Cursor c = db.getReadableDatabase().query(DB.TABLE, null, where.toString(), args.toArray(new String[0]),
                null, null, "localtime DESC, rr_id DESC", String.valueOf(max));
        return fromCursor(c, db, key);
    }

    public static ArrayList<BaseModel> loadByIds(List<BaseModelIdentifier> ids, DB db, HashSet<String> attrs, String key) {
        ArrayList<BaseModel> out = new ArrayList<>();
        for (BaseModelIdentifier id : ids) {
            // Ids with no stored row are dropped, and the output keeps the order of the input
            // list.
            BaseModel m = loadById(id, db, key);
            if (m != null) {
                out.add(m);
            }
        }
        return out;
    }

    /** Null when the record is not stored. */
    public static BaseModel loadById(BaseModelIdentifier id, DB db, String key) {
        // The row found here only supplies the id and type for instantiate; a subclass instance
        // then reads its row again.
        ArrayList<BaseModel> found = fromCursor(db.query("rr_id=? AND model_type=?", String.valueOf(id.rrId()),
                String.valueOf(id.modelType().intValue())), db, key);
        return found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> modelsOnDate(Date date, HashSet<String> attrs, ModelType type, DB db, String key) {
        // The LIKE prefix matches a day only while the stored localtime text begins with the same
        // form that DateHelper.dateString produces. The cast is unchecked, so T must be the class
        // that type maps to.
        return (List<T>) fromCursor(db.query("model_type=? AND localtime LIKE ?", String.valueOf(type.intValue()),
                DateHelper.dateString(date) + "%"), db, key);
    }

    public static void deleteWithId(int rrId, ModelType type, DB db) {
        // Both columns together form the primary key, so this removes at most one row.
        db.delete("rr_id=? AND model_type=?", String.valueOf(rrId), String.valueOf(type.intValue()));
    }

    /** Drops every record that came from the server; a sync brings them back. */
    public static void deleteAllLogData(DB db) {
        // Rows saved with local_only set are kept.
        db.delete("local_only=0");
    }

    private static ArrayList<BaseModel> fromCursor(Cursor c, DB db, String key) {
        ArrayList<BaseModel> out = new ArrayList<>();
        try {
            // If a row fails, for example with an unknown type number, the exception leaves the
            // loop and the cursor is still closed.
            while (c.moveToNext()) {
                int rrId = c.getInt(c.getColumnIndexOrThrow("rr_id"));
                ModelType type = ModelType.fromInt(c.getInt(c.getColumnIndexOrThrow("model_type")));
                out.add(instantiate(type, rrId, db, key, parse(c.getString(c.getColumnIndexOrThrow("localtime")))));
            }
        } finally {
            c.close();
        }
        return out;
    }

    private static BaseModel instantiate(ModelType type, int rrId, DB db, String key, Date localtime) {
        try {
            // The subclass must sit in com.teldatia.db under exactly className() and declare a
            // (DB, String, int) constructor. The localtime argument is used only by Plain;
            // subclasses read it from the table.
            Class<?> cls = Class.forName("com.teldatia.db." + type.className());
            return (BaseModel) cls.getDeclaredConstructor(DB.class, String.class, int.class).newInstance(db, key, rrId);
        } catch (ClassNotFoundException e) {
            // Plain's constructor does not touch the table, so its attributes are filled by load
            // afterwards.
            BaseModel p = new Plain(db, key, rrId, type.intValue(), localtime);
            p.attributes = p.load();
            return p;
        } catch (ReflectiveOperationException e) {
            // A class that exists but lacks the constructor, or whose constructor throws, surfaces
            // as a RuntimeException.
            throw new RuntimeException("Cannot load " + type + " " + rrId, e);
        }
    }

    private ObjectNode load() {
        Cursor c = db.query("rr_id=? AND model_type=?", String.valueOf(rrId), String.valueOf(modelType.intValue()));
        try {
            // With no row, or JSON that fails to read, the current attributes are returned
            // unchanged.
            return c.moveToFirst() ? (ObjectNode) SAMapper.objectMapperInstance().readTree(
                    c.getString(c.getColumnIndexOrThrow("attributes"))) : attributes;
        } catch (Exception e) {
            return attributes;
        } finally {
            c.close();
        }
    }

    private static Date parse(String s) {
        try {
            // Both null text and text that does not parse give null, so callers must allow a null
            // Date.
            return s == null ? null : DateHelper.dateTimeFromString(s);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- instance

    public int rrId() {
        return rrId;
    }

    public BaseModelIdentifier identifier() {
        return new BaseModelIdentifier(rrId, modelType);
    }

    public ModelType modelType() {
        return modelType;
    }

    public ModelType associatedType() {
        return modelType;
    }

    public Date localtime() {
        return localtime;
    }

    public Date date() {
        return localtime;
    }

    public String dateString() {
        return DateHelper.dateString(localtime);
    }

    /** The "local_time" attribute if it parses with fmt, else the record's localtime. */
    public Date eventAtBestGuess(SimpleDateFormat fmt) {
        String s = stringAttr("local_time");
        if (s != null) {
            try {
                // A 'T' between date and time becomes a space before parsing, so fmt has to expect
                // a space separator. A parse failure falls through to the record's localtime.
                return fmt.parse(s.replace('T', ' '));
            } catch (Exception ignored) {
            }
        }
        return localtime;
    }

    public void bulkSetAttributes(ObjectNode values) {
        // Keys already present are overwritten; nothing is stored until saveToDBLocal.
        attributes.putAll(values);
    }

    /** Stores the record as local-only; the next sync uploads it. */
    public boolean saveToDBLocal() {
        try {
            // Replaces any row with the same id and type. The row is marked local_only, so
            // deleteAllLogData keeps it.
            db.put(rrId, modelType.intValue(), DateHelper.dateTimeNoTString(localtime), attributes.toString(), true);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveToDBLocal failed", e);
            return false;
        }
    }

    // ---- attribute helpers for subclasses

    protected JsonNode attr(String name) {
        JsonNode n = attributes.get(name);
        // A missing key and an explicit JSON null both read as absent, so every helper below
        // returns its default for either.
        return n == null || n.isNull() ? null : n;
    }

    protected String stringAttr(String name) {
        JsonNode n = attr(name);
        // Scalars give their text, so the number 7 gives "7"; arrays and objects give their JSON
        // text.
        return n == null ? null : (n.isValueNode() ? n.asText() : n.toString());
    }

    protected int intAttr(String name, int def) {
        JsonNode n = attr(name);
        // asInt parses numeric text such as "7" and falls back to def for anything it cannot read.
        return n == null ? def : n.asInt(def);
    }

    protected boolean boolAttr(String name, boolean def) {
        JsonNode n = attr(name);
        return n == null ? def : n.asBoolean(def);
    }

    protected Date dateAttr(String name) {
        return parse(stringAttr(name));
    }

    protected void setAttr(String name, Object value) {
        // The value is converted to a JSON node in memory only; saveToDBLocal persists it.
        JsonNode node = SAMapper.objectMapperInstance().valueToTree(value);
        attributes.put(name, node);
    }
}
