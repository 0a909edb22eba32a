// Stand-in for the update SDK's configuration (com.yy.update), which cannot be had here: holds
// what the app tells the SDK about itself.
package com.yy.update;

import android.content.Context;

import com.yy.update.log.UpdateLogger;

public final class UpdateConfig {

    final String downloadDir;
    final UpdateLogger logger;
    final String product;
    final String version;
    final String channel;

    private UpdateConfig(Builder builder) {
        downloadDir = builder.downloadDir;
        logger = builder.logger;
        product = builder.product;
        version = builder.version;
        channel = builder.channel;
    }

    public static final class Builder {
        private String downloadDir;
        private UpdateLogger logger;
        private String product;
        private String version;
        private String channel;

        public Builder(Context context) {
        }

        public Builder setDownloadDir(String dir) {
            downloadDir = dir;
            return this;
        }

        public Builder setLogger(UpdateLogger updateLogger) {
            logger = updateLogger;
            return this;
        }

        public Builder setProduct(String name) {
            product = name;
            return this;
        }

        public Builder setVersion(String name) {
            version = name;
            return this;
        }

        public Builder setChannel(String id) {
            channel = id;
            return this;
        }

        public UpdateConfig build() {
            return new UpdateConfig(this);
        }
    }
}
