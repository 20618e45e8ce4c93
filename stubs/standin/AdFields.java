package standin;

/**
 * Stand-in support shared by the ad SDK stand-ins of this folder (the real SDKs can't be had
 * here): the fields of an ad are made from the placement id it was asked for, and a blank
 * placement id is an invalid request.
 */
public final class AdFields {

    public static final int INVALID_REQUEST = 1;

    public static boolean isValid(String placementId) {
        return placementId != null && placementId.trim().length() > 0;
    }

    public static String title(String placementId) {
        return "Ad " + placementId;
    }

    public static String body(String placementId) {
        return "Text of ad " + placementId;
    }

    public static String callToAction(String placementId) {
        return "Open";
    }

    /** An address under the reserved .invalid domain, which never resolves. */
    public static String imageUrl(String placementId, String kind) {
        return "https://ads.invalid/" + placementId + "/" + kind + ".png";
    }
}
