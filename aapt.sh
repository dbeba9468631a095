# Unpacks the AARs that Maven copied, links the app's resources (its own first) with Debian's
# aapt into target/app.ap_ and compiles the generated R classes into target/classes.
set -e
cd target
for a in aar/*.aar; do unzip -qo $a -d ${a%.aar}; unzip -qo ${a%.aar}/classes.jar -d classes; done
mkdir -p gen
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $(printf ' -S %s' aar/*/res) \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | paste -sd:) -J gen -F app.ap_
javac -nowarn -d classes $(find gen -name R.java)
