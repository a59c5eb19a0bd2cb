/*
 * Gson target for an artist info response, mirroring the JSON object nesting as static nested
 * classes that all implement Serializable. Of the parsed fields, only the artist, its image list
 * and each image's text have getters, so the remaining fields are filled but not exposed.
 */
package com.syrelia.playerfree.lastfm.model;

import java.io.Serializable;
import java.util.List;

public class ArtistResponse implements Serializable {

    private ArtistInfo artist;

    public ArtistInfo getArtist() {
        return artist;
    }

    public static class ArtistInfo implements Serializable {
        private String name;
        private String mbid;
        private String url;
        private String streamable;
        private ArtistBio bio;
        private List<ArtistImage> image;
        private ArtistSimilar similar;
        private ArtistTags tags;
        private ArtistStats stats;
        private String ontour;

        public static class ArtistBio implements Serializable {
            private String published;
            private String summary;
            private String content;
            private BioLinks links;

            public static class BioLinks implements Serializable {
                private BioLink link;

                /**
                 * Has no fields, so Gson skips the contents of the matching JSON object.
                 */
                public static class BioLink implements Serializable {

                }
            }
        }

        public static class ArtistStats implements Serializable {
            private String listeners;
            private String playcount;
        }

        public static class ArtistImage implements Serializable {
            private String size;

            /**
             * Maps the JSON key #text, which is not a legal Java identifier, onto this field.
             */
            @com.google.gson.annotations.SerializedName("#text")
            private String text;

            public String getText() {
                return text;
            }
        }

        /**
         * Returns the parsed list directly; Gson leaves it null when the response has no image
         * key.
         */
        public List<ArtistImage> getImage() {
            return image;
        }

        public static class ArtistTags implements Serializable {
            private List<Object> tag;
        }

        public static class ArtistSimilar implements Serializable {
            private List<?> artist;
        }
    }
}
