#!/usr/bin/env bash
# Debian packages the build needs: aapt (v1, Android 10), the Android 10 framework-res.apk it links
# against, and unzip for the AAR unpacking. Idempotent; runs apt-get only when something is missing.
set -euo pipefail
if command -v aapt >/dev/null && command -v unzip >/dev/null \
   && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
export DEBIAN_FRONTEND=noninteractive
$SUDO apt-get update -q
$SUDO apt-get install -y -q --no-install-recommends aapt android-framework-res unzip
