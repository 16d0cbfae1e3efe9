/*
 * Gson maps the server's ad configuration onto this. Its data is a list of PlacementData, which
 * CApplication scans by name to answer whether a placement is open and which ids and remark it
 * has.
 */
package com.calbevik.common.ad.model;

import com.calbevik.common.model.PublicData;

import java.util.List;

/** The ad configuration: the list of placements, each looked up by its name. */
public class AdModel extends PublicData<List<AdModel.PlacementData>> {

    /**
     * There are no setters; the values come only from the parsed response. An entry named SDK acts
     * as the global switch read by CApplication.isSDKOpen.
     */
    public static class PlacementData {
        private String name;
        private String placementId;
        private String sceneId;
        private String remark;
        private boolean open;

        public String getName() {
            return name;
        }

        public String getPlacementId() {
            return placementId;
        }

        public String getSceneId() {
            return sceneId;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isOpen() {
            return open;
        }
    }
}
