/*
 * Holds the update server's reply as Gson fills it. version, detail and size each come wrapped in
 * their own object, so a reader goes through two getters, for example getVersion().getVersion()
 * for the version number.
 */
package com.raldevio.etips;

/**
 * Gson model of the update server's version reply.
 */
public class Version {
    private VersionBean version;
    private DetailBean detail;
    private SizeBean size;

    public VersionBean getVersion() {
        return version;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public SizeBean getSize() {
        return size;
    }

    public static class VersionBean {
        private double version;

        public double getVersion() {
            return version;
        }
    }

    public static class DetailBean {
        private String detail;

        public String getDetail() {
            return detail;
        }
    }

    public static class SizeBean {
        private double size;

        public double getSize() {
            return size;
        }
    }
}
