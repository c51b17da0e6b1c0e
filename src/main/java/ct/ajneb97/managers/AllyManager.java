/*
 * Tells whether a player counts as an ally of a turret owner, using every supported team, faction,
 * land, clan, gang or kingdom plug-in that is loaded. The constructor probes the plugin manager
 * once and records the installed ones in a fixed order. isAlly asks each in that order and stops
 * at the first yes. Lands and UltimateClans also need an API handle, held in fields set only when
 * that plug-in is present.
 */
package ct.ajneb97.managers;

import com.booksaw.betterTeams.Team;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.palmergames.bukkit.towny.utils.CombatUtil;
import com.youtube.hempfest.clans.util.construct.Clan;
import com.youtube.hempfest.clans.util.construct.ClanUtil;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.AllyCompatibility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.angeschossen.lands.api.integration.LandsIntegration;
import me.angeschossen.lands.api.land.Land;
import me.ulrich.clans.packets.interfaces.UClans;

import net.brcdev.gangs.GangsPlusApi;
import net.brcdev.gangs.gang.Gang;
import net.sacredlabyrinth.phaed.simpleclans.SimpleClans;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.kingdoms.constants.group.Kingdom;
import org.kingdoms.constants.group.model.relationships.KingdomRelation;
import org.kingdoms.constants.player.KingdomPlayer;

public class AllyManager {

	/**
	 * Written only by the constructor, so plug-ins loaded later are never consulted.
	 */
	private List<AllyCompatibility> compatibilities = new ArrayList<AllyCompatibility>();
	private LandsIntegration landsIntegration;
	private UClans ultimateClans;

	public AllyManager(ComplexTurrets plugin) {
		PluginManager pluginManager = Bukkit.getPluginManager();
		add(pluginManager, "BetterTeams", AllyCompatibility.BETTER_TEAMS);
		add(pluginManager, "Towny", AllyCompatibility.TOWNY);
		// Both install as "Factions": FactionsUUID versions read 1.6.9.5-U..., SaberFactions' do not (or carry SF).
		Plugin factions = pluginManager.getPlugin("Factions");
		if(factions != null) {
			String version = factions.getDescription().getVersion();
			if(version.contains("-U") && !version.contains("SF")) {
				compatibilities.add(AllyCompatibility.FACTIONS_UUID);
			}else {
				compatibilities.add(AllyCompatibility.SABER_FACTIONS);
			}
		}
		// add returns true only after recording LANDS, so the integration exists whenever the
		// LANDS branch can run.
		if(add(pluginManager, "Lands", AllyCompatibility.LANDS)) {
			landsIntegration = new LandsIntegration(plugin);
		}
		add(pluginManager, "Clans", AllyCompatibility.CLANS);
		add(pluginManager, "SimpleClans", AllyCompatibility.SIMPLE_CLANS);
		add(pluginManager, "GangsPlus", AllyCompatibility.GANGS_PLUS);
		if(add(pluginManager, "UltimateClans", AllyCompatibility.ULTIMATE_CLANS)) {
			ultimateClans = (UClans) pluginManager.getPlugin("UltimateClans");
		}
		add(pluginManager, "Kingdoms", AllyCompatibility.KINGDOMS);
	}

	/**
	 * Records the compatibility only if a plug-in with exactly this name is loaded, and returns
	 * whether it did so that callers can set up matching state.
	 */
	private boolean add(PluginManager pluginManager, String name, AllyCompatibility compatibility) {
		if(pluginManager.getPlugin(name) == null) {
			return false;
		}
		compatibilities.add(compatibility);
		return true;
	}

	/**
	 * An ownerUUID that is not a UUID makes UUID.fromString throw; with no compatibilities the
	 * answer is false without any parsing.
	 */
	public boolean isAlly(String ownerName, String ownerUUID, Player player) {
		for(AllyCompatibility compatibility : compatibilities) {
			if(isAlly(compatibility, ownerName, UUID.fromString(ownerUUID), player)) {
				return true;
			}
		}
		return false;
	}

	private boolean isAlly(AllyCompatibility compatibility, String ownerName, UUID ownerUUID, Player player) {
		OfflinePlayer owner = Bukkit.getOfflinePlayer(ownerUUID);
		switch(compatibility) {
		case BETTER_TEAMS:
			Team ownerTeam = Team.getTeam(owner);
			Team playerTeam = Team.getTeam(player);
			// A player or owner without a team is never an ally; otherwise the same team ID or an
			// ally entry in the owner's team is enough.
			return ownerTeam != null && playerTeam != null
					&& (ownerTeam.getID().equals(playerTeam.getID()) || ownerTeam.isAlly(playerTeam.getID()));
		case TOWNY:
			// Towny is asked by names, so the stored owner name is what counts here.
			return CombatUtil.isAlly(ownerName, player.getName());
		case SABER_FACTIONS:
			FPlayer ownerFPlayer = FPlayers.getInstance().getByOfflinePlayer(owner);
			return ownerFPlayer.getRelationTo(FPlayers.getInstance().getByOfflinePlayer(player))
					.isAtLeast(com.massivecraft.factions.struct.Relation.ALLY);
		case FACTIONS_UUID:
			// FactionsUUID moved Relation from struct to perms.
			return FPlayers.getInstance().getByOfflinePlayer(owner).getFaction()
					.getRelationTo(FPlayers.getInstance().getByOfflinePlayer(player).getFaction())
					.isAtLeast(com.massivecraft.factions.perms.Relation.ALLY);
		case LANDS:
			// Looks for a land trusting the owner and a land trusting the player that are the same
			// land or share a nation, with the owner land's nation non-null; every pair of lands
			// is tried.
			for(Land ownerLand : landsIntegration.getLands()) {
				if(!ownerLand.isTrusted(ownerUUID)) {
					continue;
				}
				for(Land playerLand : landsIntegration.getLands()) {
					if(playerLand.isTrusted(player.getUniqueId()) && (playerLand.equals(ownerLand)
							|| (ownerLand.getNation() != null && ownerLand.getNation().equals(playerLand.getNation())))) {
						return true;
					}
				}
			}
			return false;
		case CLANS:
			ClanUtil clanUtil = new ClanUtil();
			// Starts from the player's clan and matches the owner by name among its members and
			// those of its allied clans; no clan means no ally.
			String clanID = clanUtil.getClan(player);
			if(clanID == null) {
				return false;
			}
			List<String> clanIDs = clanUtil.getAllies(clanID);
			// Adding the clan's own ID lets one loop cover its own members too.
			clanIDs.add(clanID);
			for(String id : clanIDs) {
				if(Arrays.asList(new Clan(id, null).getMembers()).contains(ownerName)) {
					return true;
				}
			}
			return false;
		case SIMPLE_CLANS:
			net.sacredlabyrinth.phaed.simpleclans.Clan ownerClan = SimpleClans.getInstance().getClanManager().getClanByPlayerUniqueId(ownerUUID);
			net.sacredlabyrinth.phaed.simpleclans.Clan playerClan = SimpleClans.getInstance().getClanManager().getClanByPlayerUniqueId(player.getUniqueId());
			// Clans are compared by tag.
			return ownerClan != null && playerClan != null
					&& (ownerClan.getTag().equals(playerClan.getTag()) || ownerClan.isAlly(playerClan.getTag()));
		case GANGS_PLUS:
			Gang gang = GangsPlusApi.getPlayersGang(player);
			if(gang == null) {
				return false;
			}
			// The owner counts if in the player's gang or in any of its ally gangs.
			if(gang.isMember(owner)) {
				return true;
			}
			for(Gang allyGang : gang.getAllyGangs()) {
				if(allyGang.isMember(owner)) {
					return true;
				}
			}
			return false;
		case ULTIMATE_CLANS:
			return ultimateClans.getPlayerAPI().isSameClan(ownerUUID, player.getUniqueId())
					|| ultimateClans.getClanAPI().isAlly(ownerUUID, player.getUniqueId());
		case KINGDOMS:
			Kingdom ownerKingdom = KingdomPlayer.getKingdomPlayer(ownerUUID).getKingdom();
			Kingdom playerKingdom = KingdomPlayer.getKingdomPlayer(player.getUniqueId()).getKingdom();
			if(ownerKingdom == null || playerKingdom == null) {
				return false;
			}
			KingdomRelation relation = ownerKingdom.getRelationWith(playerKingdom);
			// Same kingdom, nation or alliance counts; any other relation does not.
			return relation == KingdomRelation.SELF || relation == KingdomRelation.NATION || relation == KingdomRelation.ALLY;
		default:
			return false;
		}
	}
}
