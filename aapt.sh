#!/bin/sh
# Unpacks the .aar libraries that Maven copied to target/aar and puts their classes with the app's,
# then makes R.java for the app and each library, and the resource apk, from all their res/ with Debian's aapt.
set -e
mkdir -p target/classes target/generated-sources/r
cd target/aar
for aar in *.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../$aar" && cd ../../classes && jar xf "../aar/$dir/classes.jar")
done
aapt package -f -m --auto-add-overlay -J ../generated-sources/r -M ../../src/main/AndroidManifest.xml \
    -S ../../src/main/res $(for res in */res; do echo "-S $res"; done) \
    --extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' */AndroidManifest.xml | paste -sd:)" \
    -I /usr/share/android-framework-res/framework-res.apk -F ../jallalin-resources.apk
