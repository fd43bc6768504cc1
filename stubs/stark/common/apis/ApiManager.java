/* Stand-in for the app maker's common framework (stark.common.apis.ApiManager): entry to the
 * maker's web services, of which the app uses image recognition. */
package stark.common.apis;

public final class ApiManager {

    private static final ImgApi IMG_API = new ImgApi();

    private ApiManager() {
    }

    public static ImgApi imgApi() {
        return IMG_API;
    }
}
