/*
 * Gson-mapped response holding a clients array whose first entry supplies the last_cdo_client_info
 * number.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClientsResponse {



    @SerializedName("clients")
    private ClientInfo[] clients;


    /**
     * Reads only index 0: an empty array throws ArrayIndexOutOfBoundsException, and an absent
     * array throws NullPointerException.
     */
    public long getLastCdoClientInfo() {
        return ClientInfo.getInfoValue(clients[0]);
    }

    /**
     * Class that holds the last_cdo_client_info value
     */
    public static class ClientInfo {

        @SerializedName("last_cdo_client_info")
        private long lastCdoClientInfo;

        static long getInfoValue(ClientInfo clientInfo) {
            return clientInfo.lastCdoClientInfo;

        }

    }

}
