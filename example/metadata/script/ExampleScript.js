// A script plug-in (type 1): the proxy runs it and takes its "plugin".
var IConvertPlugIn = Java.type("kd.bos.entity.botp.plugin.IConvertPlugIn");
function got(e, more) {
    print("  script got " + e.getClass().getSimpleName() + (more || ""));
}
plugin = new ConvertPlugIn(new IConvertPlugIn({
    initVariable: function (e) { got(e); },
    beforeBuildRowCondition: function (e) { got(e); },
    afterCreateTarget: function (e) {
        got(e, ", first target bill " + e.getTargetExtDataEntitySet().FindByEntityKey("ex_delivery")[0].getBillPkId());
    },
    afterConvert: function (e) { got(e); }
}));
