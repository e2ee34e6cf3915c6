/*
 * Draws a pinned shopping strip at the top left, listing up to seven unchecked entries with
 * have/wanted counts under each icon. It draws over the world HUD when no screen is open, and over
 * the topmost screen otherwise. Item tooltips appear only over a screen. inset reports how much
 * width the strip reserves, and ShoppingListScreen uses it to shift its panel. On logout, the
 * planning, station and knowledge client state is reset.
 */
package dev.daldalor.client;

import dev.daldalor.planning.CompactCount;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "recipe_tree", value = Dist.CLIENT)
public final class ShoppingHud {
    private ShoppingHud() {}
    public static int inset() {
        Minecraft mc=Minecraft.getInstance();
        if(mc.level==null||mc.player==null||ClientPlanningState.contextPath(mc)==null)return 0;
        ClientPlanningState s=ClientPlanningState.get();
        // Returns a fixed 72 whenever the strip is pinned and has an unchecked entry, whatever
        // width draw actually uses.
        return s.pinned()&&s.entries().stream().anyMatch(e->!e.checked())?72:0; }
    /**
     * Drawn here only with no screen open, so it is not drawn twice when screen rendering also
     * draws it; -1,-1 marks that there is no mouse position.
     */
    @SubscribeEvent public static void world(RenderGuiEvent.Post event){ if(Minecraft.getInstance().screen==null)draw(event.getGuiGraphics(),-1,-1); }
    /**
     * Layers beneath the current screen also fire render events, so only the topmost screen draws
     * the strip.
     */
    @SubscribeEvent public static void screen(ScreenEvent.Render.Post event){ if(event.getScreen()!=Minecraft.getInstance().screen)return; draw(event.getGuiGraphics(),event.getMouseX(),event.getMouseY()); }
    /** Client-side planning, station and knowledge state is cleared on logout. */
    @SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut event){ ClientPlanningState.disconnect(); ClientStations.reset(); KnowledgeScreen.reset(); }
    static void draw(GuiGraphics g,int mx,int my){
        Minecraft mc=Minecraft.getInstance(); if(mc.level==null||mc.player==null||mc.options.hideGui||ClientPlanningState.contextPath(mc)==null)return;
        ClientPlanningState state=ClientPlanningState.get(); if(!state.pinned())return;
        List<ClientPlanningState.Entry>shown=state.entries().stream().filter(e->!e.checked()).limit(7).toList(); if(shown.isEmpty())return;
        Map<ClientPlanningState.Entry,Long>available=state.shoppingCounts();
        // Have and wanted are both compacted, for example 3 owned of 64 wanted gives "3/64".
        List<String>counts=shown.stream().map(e->compact(available.getOrDefault(e,0L))+"/"+compact(e.wanted())).toList();
        // The strip is as wide as the widest count text, at least 16 for the icon, plus 6 of
        // padding.
        int width=Math.max(16,counts.stream().mapToInt(mc.font::width).max().orElse(16))+6; int left=4,top=6;
        // The z translation of 100 lifts the strip above screen contents; each entry takes a
        // 28-pixel row.
        g.pose().pushPose(); g.pose().translate(0,0,100); g.fill(left,4,left+width,top+shown.size()*28,0xC0181520);
        for(int i=0;i<shown.size();i++){ ClientPlanningState.Entry entry=shown.get(i); int y=top+i*28;
            // The icon is centred in the strip, and the count turns green once have reaches
            // wanted.
            g.renderItem(entry.item(),left+(width-16)/2,y); g.drawString(mc.font,counts.get(i),left+(width-mc.font.width(counts.get(i)))/2,y+17,available.getOrDefault(entry,0L)>=entry.wanted()?0xFF91E591:0xFFFFFFFF,false); }
        // The row under the cursor is (my-top)/28; tooltips appear only when a screen supplies a
        // real mouse position.
        g.pose().popPose(); if(mc.screen!=null&&mx>=left&&mx<left+width&&my>=top&&my<top+shown.size()*28)g.renderTooltip(mc.font,shown.get((my-top)/28).item(),mx,my); }
    /**
     * Delegates the short number form to CompactCount.
     */
    static String compact(long value){
        return CompactCount.format(value);
    }
}
